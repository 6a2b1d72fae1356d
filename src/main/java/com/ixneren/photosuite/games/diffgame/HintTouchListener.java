/*
 * While the hint control is held down, both images zoom to a half-size window around a random
 * difference that has not been found yet, and the area outside it is dimmed. Releasing or
 * cancelling the touch removes the dimming. Pressing also sets sBooted, which stops the countdown
 * timer's hint-button flashes.
 */
package com.ixneren.photosuite.games.diffgame;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class HintTouchListener implements View.OnTouchListener {

    final DiffGameActivity activity;

    HintTouchListener(DiffGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	switch (event.getActionMasked()) {
    	case MotionEvent.ACTION_DOWN:
    	    DiffGameActivity.sBooted = true;
    	    // Candidates are the level's differences whose ids are not yet in foundDiffIds.
    	    List<DiffPoint> diffs = activity.currentGame.getDiffPoints();
    	    
    	    List<DiffPoint> candidates = new ArrayList<DiffPoint>();
    	    for (DiffPoint dp : diffs) {
    	        if (activity.foundDiffIds.contains(dp.getId())) {
    	            continue;
    	        } else {
    	            candidates.add(dp);
    	        }
    	    }
    	    // When every difference is found, nothing is highlighted, but the press is still
    	    // consumed.
    	    if (candidates.size() > 0) {
    	        DiffPoint dp = candidates.get((int) (Math.random() * candidates.size()));
    	        final float viewFraction = 0.5f;
    	        
    	        // pick the half-size window (left/center/right, top/middle/bottom) that contains the diff
    	        float x = dp.getX();
    	        float y = dp.getY();
                // The cut-offs are 0.35 and 0.65, giving windows 0–0.5, 0.25–0.75 or 0.5–1; for
                // example, x = 0.2 gives 0, x = 0.5 gives 0.25, and x = 0.8 gives 0.5.
                float viewX = x < viewFraction * 0.7f ? 0 : (x < 1f - viewFraction * 0.7f ? 0.25f : 0.5f);
                float viewY = y < viewFraction * 0.7f ? 0 : (y < 1f - viewFraction * 0.7f ? 0.25f : 0.5f);

    	        activity.leftImageView.showHighlight(viewX, viewY, viewX + viewFraction, viewY + viewFraction);
    	        activity.rightImageView.showHighlight(viewX, viewY, viewX + viewFraction, viewY + viewFraction);
    	    }
    	    // Consuming ACTION_DOWN keeps the gesture's later UP or CANCEL coming to this
    	    // listener, which removes the highlight.
    	    return true;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            activity.leftImageView.hideHighlight();
            activity.rightImageView.hideHighlight();
            return true;
        default:
            return false;
    	
        }
    }
}
