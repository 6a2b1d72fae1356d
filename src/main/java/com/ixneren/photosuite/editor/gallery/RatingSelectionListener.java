/*
 * Responds to a choice in the rating card: it logs the rating to analytics, then shows a feedback
 * dialog for BAD or NEUTRAL and a rate-app dialog for GOOD. Both dialogs receive the same
 * RateDialogRunnable, so finishing either one persists the flag that hides the rating card.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.common.android.AnalyticsFactory;
import com.ixneren.common.android.KpiAnalyticsHolder;
import com.ixneren.common.android.gallerygrid.FeedbackDialogFragment;
import com.ixneren.common.android.gallerygrid.RateAppDialogFragment;
import com.ixneren.common.android.gallerygrid.RateRowItem;
import com.ixneren.photosuite.editor.MainActivity;

class RatingSelectionListener implements RateRowItem.RateListener {
    final PhotoSectionBuilder owner;
    final MainActivity activity;

    RatingSelectionListener(PhotoSectionBuilder g, MainActivity a) {
        this.owner = g;
        this.activity = a;
    }

    @Override
    public void onRate(RateRowItem.RateListener.Rating rating) {
        AnalyticsFactory.getAnalytics().trackEvent("galleryItemClicked", new String[]{"rate", rating.name()});
        RateDialogRunnable dialogRunnable = new RateDialogRunnable(RatingSelectionListener.this);
        // The rating is logged by ordinal, so reordering the Rating constants changes the numbers
        // recorded; a rating matched by no case below is logged but shows no dialog.
        KpiAnalyticsHolder.getAnalytics().logRating(activity, rating.ordinal(), "card");
        switch (rating) {
            case BAD:
            case NEUTRAL:
                FeedbackDialogFragment feedbackDialog = new FeedbackDialogFragment();
                feedbackDialog.setOnSent(dialogRunnable);
                feedbackDialog.show(owner.activity.getSupportFragmentManager(), null);
                break;
            case GOOD:
                RateAppDialogFragment rateAppDialog = new RateAppDialogFragment();
                rateAppDialog.setOnSure(dialogRunnable);
                rateAppDialog.show(owner.activity.getSupportFragmentManager(), null);
                break;
        }
    }
}
