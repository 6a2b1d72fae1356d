/*
 * Opens the pack's preview dialog when a card body is tapped, using the adapter's activity.
 * Without a network connection, it shows a no-network toast instead of the dialog.
 */
package com.ixneren.content.packs.ui;

import android.view.View;
import android.widget.Toast;

import com.ixneren.common.android.NetworkUtils;
import com.ixneren.content.catalog.ContentPack;

import app.resources2.StringIds;

class PreviewClickListener implements View.OnClickListener {
    private final DownloadPacksCardsActivity.CardsAdapter cardsAdapter;
    private final ContentPack pack;

    PreviewClickListener(DownloadPacksCardsActivity.CardsAdapter cardsAdapter, ContentPack pack) {
        this.cardsAdapter = cardsAdapter;
        this.pack = pack;
    }

    public void onClick(View v) {
        if (NetworkUtils.isNetworkAvailable(cardsAdapter.getActivity())) {
            DownloadPacksCardsActivity.PackPreviewDialog previewDialog =
                    cardsAdapter.getActivity().new PackPreviewDialog(cardsAdapter.getActivity(), pack);
            previewDialog.show();
        } else {
            Toast.makeText(cardsAdapter.getActivity(), cardsAdapter.getActivity().getText(StringIds.content_packs_lib_error_no_network), Toast.LENGTH_SHORT).show();
        }
    }
}
