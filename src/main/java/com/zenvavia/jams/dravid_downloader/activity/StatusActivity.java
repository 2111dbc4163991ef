package com.zenvavia.jams.dravid_downloader.activity;

import android.os.Bundle;
import android.widget.TextView;

import b.app.core.base.BaseActivity;
import b.app.core.base.util.PrefsHelper;

import com.zenvavia.jams.dravid_downloader.R;

/**
 * Shows how many downloads are left today.
 */
public class StatusActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        // Until the main screen stores a count, the full daily limit is left.
        int count = PrefsHelper.getInt(getApplicationContext(), "count", PrefsHelper.getInt(getApplicationContext(), "downloadCount", 3));
        TextView countView = findViewById(R.id.txtCount);
        countView.setText("Downloads left today: " + count);

        findViewById(R.id.layBack).setOnClickListener(view -> onBackPressed());
    }
}
