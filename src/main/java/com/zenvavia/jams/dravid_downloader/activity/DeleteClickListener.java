/*
 * Delete-button handler for one row that asks for confirmation in a cancelable AlertDialog. "Yes"
 * passes this listener, with its adapter and row position, to ConfirmDeleteListener, and "No" only
 * dismisses the dialog.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zenvavia.jams.dravid_downloader.R;

public class DeleteClickListener implements View.OnClickListener {

    /**
     * Position captured at bind time; it picks the row in adapter.videos when the dialog is
     * confirmed.
     */
    public final int position;
    public final DownloadActivity.VideoAdapter adapter;

    public DeleteClickListener(DownloadActivity.VideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.downloadActivity);
        builder.setMessage(adapter.downloadActivity.getResources().getString(R.string.delete_item));
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton("Yes", new ConfirmDeleteListener(this));
        builder.setCancelable(true);
        builder.create().show();
    }
}
