package com.zenvavia.jams.dravid_downloader.activity;

import android.view.View;

import a.b.k.b_2;

import com.zenvavia.jams.dravid_downloader.R;

/**
 * Asks before deleting one item. "No" only dismisses; "Yes" passes this listener and its position
 * to ConfirmDeleteListener.
 */
public class DeleteClickListener implements View.OnClickListener {

    public final int position;
    public final DownloadActivity.VideoAdapter adapter;

    public DeleteClickListener(DownloadActivity.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        b_2.a_2 builder = new b_2.a_2(adapter.outer);
        builder.a(adapter.outer.getResources().getString(R.string.delete_item));
        builder.a("No", (dialog, which) -> dialog.dismiss());
        builder.b("Yes", new ConfirmDeleteListener(this));
        builder.a(true);
        builder.a().show();
    }
}
