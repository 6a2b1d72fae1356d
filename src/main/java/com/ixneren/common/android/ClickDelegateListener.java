package com.ixneren.common.android;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final FloatingButton owner;

    ClickDelegateListener(FloatingButton flb) {
        owner = flb;
    }

    @Override
    public void onClick(View view) {
        if (owner.animator != null) {
            owner.animator.cancel();
            // Throws a NullPointerException once the running animator is cancelled, so the click
            // listener is not reached while an animation runs.
            throw null;
        }
        if (owner.clickListener != null) {
            owner.clickListener.onClick(view);
        }
    }
}
