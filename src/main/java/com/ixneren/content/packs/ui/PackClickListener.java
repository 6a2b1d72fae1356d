/*
 * Starts the download of its pack through the activity when the card's status label is tapped.
 */
package com.ixneren.content.packs.ui;

import android.view.View;

import com.ixneren.content.catalog.ContentPack;

class PackClickListener implements View.OnClickListener {
    private final ContentPack pack;
    private final DownloadPacksCardsActivity activity;

    PackClickListener(DownloadPacksCardsActivity activity, ContentPack pack) {
        this.activity = activity;
        this.pack = pack;
    }

    public void onClick(View v) {
        activity.downloadPack(pack);
    }
}
