/*
 * A drag-gesture onboarding view whose constructors each call the matching superclass constructor
 * and then switch the paper shape to a circle. All drawing and animation are inherited from
 * OnboardAnimationGestureDragView, so this subclass changes only which shape the parent renders.
 * Setting the shape after super() means it is already in place when construction returns.
 */
package com.ixneren.common.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

/**
 * The help panel showing the circular paper route.
 */

public class OnboardAnimationGestureDragCircleView extends OnboardAnimationGestureDragView {


    public OnboardAnimationGestureDragCircleView(Context context) {
        super(context);
        applyCircleShape(context);
    }

    private void applyCircleShape(Context context){
        /**Set the circle paper shape*/
        setPaperShape(PaperView.PaperShape.CIRCLE);
    }

    public OnboardAnimationGestureDragCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCircleShape(context);
    }

    public OnboardAnimationGestureDragCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCircleShape(context);
    }

    /**
     * This constructor mirrors the four-argument View constructor, which exists only from API
     * level 21.
     */
    @TargetApi(21)
    public OnboardAnimationGestureDragCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyCircleShape(context);
    }
}
