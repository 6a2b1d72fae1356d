/*
 * Click handler that has the card builder load the first image into the given ImageView, passing
 * along the two views the builder uses for that card.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.View;
import android.widget.ImageView;

class ImageCardClickListener implements View.OnClickListener {

    final DiffGameCardBuilder host;
    final View firstView;
    final View secondView;
    final ImageView imageView;

    ImageCardClickListener(
            DiffGameCardBuilder host,
            ImageView imageView,
            View firstView,
            View secondView) {
        this.host = host;
        this.imageView = imageView;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void onClick(View v) {
        host.loadFirstImage(imageView, firstView, secondView);
    }
}
