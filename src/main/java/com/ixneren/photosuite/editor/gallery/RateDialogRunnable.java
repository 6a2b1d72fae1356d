/*
 * Runs when a rating dialog completes: it sets the upgrade-promo flag in AppSettings and saves it,
 * which makes addRatingSection skip the rating card afterwards.
 */
package com.ixneren.photosuite.editor.gallery;

import app.startup.AppSettings;

class RateDialogRunnable implements Runnable {

    final RatingSelectionListener owner;

    RateDialogRunnable(RatingSelectionListener l) {
        owner = l;
    }

    @Override
    public void run() {
        AppSettings settings = AppSettings.getInstance(owner.owner.activity);
        settings.setUpgradePromoRequired(true);
        settings.savePersistently(owner.owner.editor.getContext());
    }
}
