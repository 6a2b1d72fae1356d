/*
 * Handles the confirm button of MainActivity.GamesPromoDialog: it marks the dialog accepted,
 * records a confirmation analytics event, then has the dialog show packs and dismiss.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;

import com.ixneren.common.android.AnalyticsFactory;

class GamesPromoConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity.GamesPromoDialog picker;

    GamesPromoConfirmListener(MainActivity.GamesPromoDialog dialog) {
        this.picker = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        picker.accepted = true;
        AnalyticsFactory.getAnalytics().trackEvent("gamesPromoDialog", new String[]{"dialogConfirmed"});
        picker.showPacksAndDismiss();
    }
}
