/*
 * Routes a click to AboutActivity.openTerms; which view was clicked plays no part in the result.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

class AboutLinkClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutLinkClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openTerms();
    }
}
