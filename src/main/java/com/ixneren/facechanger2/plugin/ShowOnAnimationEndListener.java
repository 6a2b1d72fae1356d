/*
 * Makes the editor's palette visible once an animation finishes; start and repeat events change
 * nothing.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;
import android.view.animation.Animation;

class ShowOnAnimationEndListener implements Animation.AnimationListener {
    final FaceSwapPlugin editor;

    ShowOnAnimationEndListener(FaceSwapPlugin editor) {
        this.editor = editor;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        editor.palette.setVisibility(View.VISIBLE);
    }
}
