/*
 * Passes each progress value from the installer to the download task, which publishes it to the
 * card's progress bar on the UI thread.
 */
package com.ixneren.content.packs.ui;

import com.ixneren.common.ProgressListener;

class ProgressForwarder implements ProgressListener<Integer> {
    private final DownloadPacksCardsActivity.DownloadPackTask listener;

    ProgressForwarder(DownloadPacksCardsActivity.DownloadPackTask listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(Integer progress) {
        listener.publishDownloadProgress(progress);
    }
}
