/*
 * Positive-button handler of the single-video delete dialog. It deletes the file named by the
 * row's cover value, drops that row, refreshes the adapter and updates the empty-state views.
 */
package com.zenvavia.jams.dravid_downloader.activity;

import android.content.DialogInterface;

import b.app.core.base.util.FileHelper;

import java.io.File;

public class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    public final DeleteClickListener listener;

    public ConfirmDeleteListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        FileHelper.deleteFile(listener.adapter.downloadActivity, listener.adapter.downloadActivity.getContentResolver(), new File(listener.adapter.videos.get(listener.position).getCover()));

        // The adapter was built with the activity's own videos list, so this removal also shrinks
        // the list that updateEmptyStateFor checks next.
        listener.adapter.videos.remove(listener.position);
        listener.adapter.notifyDataSetChanged();
        DownloadActivity.updateEmptyStateFor(listener.adapter.downloadActivity);
    }
}
