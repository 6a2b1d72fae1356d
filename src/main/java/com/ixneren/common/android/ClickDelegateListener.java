package com.ixneren.common.android;

import android.view.View;

class ClickDelegateListener implements View.OnClickListener {
    final FloatingButton owner;

    ClickDelegateListener(FloatingButton flb) {
        owner = flb;
    }

    @Override
    public void onClick(View view) {
        if (owner.animator != null && owner.animator.isActive()) {
            owner.animator.cancel();
            // A click during an animation only ends it; the click listener is not reached.
            return;
        }
        if (owner.clickListener != null) {
            owner.clickListener.onClick(view);
        }
    }
}
