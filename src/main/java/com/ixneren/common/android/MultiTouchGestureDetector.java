/*
 * Turns a stream of touch events into a translation, a rotation in degrees and a scale for up to
 * two pointers. onTouchEvent records pointer IDs and start positions, onMove copies current
 * positions from each event, and updateGesture compares current with start to fill the fields that
 * the getters return. The listener hears onGestureStart whenever a baseline is reset and
 * onGestureChanged after each recomputation, so it should read the getters during those callbacks.
 */
package com.ixneren.common.android;

import android.content.Context;
import android.view.MotionEvent;

public class MultiTouchGestureDetector {
    /**
     * Starts are rebased whenever a phase begins, so the reported values are relative to the
     * latest baseline.
     */
    private float startX1, startY1, currentX1, currentY1;
    private float startX2, startY2, currentX2, currentY2;
    private float translateX = 0, translateY = 0, rotation = 0, scale = 1;
    /**
     * touchSlop is the drag distance before movement counts, moveSlop is the finger-distance
     * change that starts two-finger mode, and scaleSlop is the difference between two fingers'
     * drags that decides which drag to report.
     */
    private float touchSlop, moveSlop, scaleSlop;
    /**
     * These hold pointer IDs rather than indices because indices shift as fingers lift; -1 means
     * no pointer.
     */
    private int primaryPointerId = -1;
    private int secondaryPointerId = -1;
    private GestureListener listener;
    
   
    /**
     * Each axis of a one-finger drag unlocks separately once it passes touchSlop.
     */
    private boolean xDragging;

    private boolean yDragging;
    
    
    /**
     * gestureActive marks a one-finger drag past the dead zone, and gestureStarted marks
     * two-finger scale and rotate mode.
     */
    private boolean gestureActive = false;
    private boolean gestureStarted = false;
    
    public MultiTouchGestureDetector(Context ctx, GestureListener listener) {
    	this.listener = listener;
		float density = ctx.getResources().getDisplayMetrics().density;
		// At density 2 this gives slops of 48 px, 48 px and 16 px.
		this.touchSlop = 24 * density;
		this.moveSlop = this.touchSlop;
		this.scaleSlop = 8 * density;
    }

    /**
     * With one pointer this handles a dead zone and then per-axis dragging. With two pointers it
     * either stays in a translation-only mode or switches to scale and rotate. Every path that
     * recomputes the values ends with onGestureChanged.
     */
    private void updateGesture() {
        float dx1 = this.currentX1 - this.startX1;
        float dy1 = this.currentY1 - this.startY1;
        
        if (this.secondaryPointerId < 0) {
        	// Movement within touchSlop on both axes before any drag is ignored, and no callback
        	// fires.
        	if (!this.gestureActive && this.scale == 1.0f && this.rotation == 0 && Math.abs(dx1) <= this.touchSlop && Math.abs(dy1) <= this.touchSlop) {
        		//too small to care yet
        		return;
        	}
        	//only one pointer
        	if (this.gestureActive) {
        		// An axis already dragging reports its offset from the rebased start. An axis not
        		// yet dragging starts only when its own offset passes touchSlop, and then rebases
        		// that start.
        		if (this.xDragging) {
        			this.translateX = dx1;
        		} else if (Math.abs(dx1) > this.touchSlop) {
        			this.xDragging = true;
        			this.startX1 = this.currentX1;
        		}
        		if (this.yDragging) {
        			this.translateY = dy1;
        		} else if (Math.abs(dy1) > this.touchSlop) {
        			this.yDragging = true;
        			this.startY1 = this.currentY1;
        		}
        	} else {
        		// The start is rebased on the first exceed so translation begins at 0 instead of
        		// jumping. At density 1, moving 30 px right and 5 px down unlocks x only, and 10
        		// px more to the right then reports translateX 10.
        		this.gestureActive = true;
           		this.startX1 = this.currentX1;
        		this.startY1 = this.currentY1;
        		this.translateX = this.translateY = 0;
        		this.xDragging = Math.abs(dx1) > this.touchSlop;
        		this.yDragging = Math.abs(dy1) > this.touchSlop;
        	}
        	this.listener.onGestureChanged(this);
            return;
        }
            
        // The two-pointer path compares the vector between the fingers at start and now.
        float dx2 = this.currentX2 - this.startX2;
        float dy2 = this.currentY2 - this.startY2;

        float sdx = this.startX2 - this.startX1;
        float sdy = this.startY2 - this.startY1;
        float cdx = this.currentX2 - this.currentX1;
        float cdy = this.currentY2 - this.currentY1;
        
        float startDistance = (float) Math.sqrt(sdx * sdx + sdy * sdy);
        float currentDistance = (float) Math.sqrt(cdx * cdx + cdy * cdy);
        
        double startAngle = Math.atan2(sdy, sdx);
        double currentAngle = Math.atan2(cdy, cdx);
        float rotationDelta = (float) Math.toDegrees(currentAngle - startAngle);
        rotationDelta = rotationDelta % 360;
        // This folds the angle change into (-180, 180]. A start angle of 170 and a current angle
        // of -170 give -340, which becomes +20.
        if (rotationDelta <= -180) {
			rotationDelta += 360;
		} else if (rotationDelta > 180) {
			rotationDelta -= 360;
		}
        
        rotationDelta = rotationDelta % 360;
        
        // Two-finger mode begins once the finger distance changes by more than moveSlop or the
        // angle turns by 2 degrees or more, and it stays on until a finger lifts.
        if (this.gestureStarted || (!(Math.abs(startDistance - currentDistance) <= this.moveSlop && Math.abs(rotationDelta) < 2.0f))) {
        	//two fingers have been detected
        	
        	if (!this.gestureStarted) {
        		if (this.translateX != 0 || this.translateY != 0) {
        			//we have dragging before. Update listener. 
        			this.listener.onGestureStart(this);
        		}
        		// On entry both starts are rebased and all values are reset, so the first report
        		// is the identity and later ones are measured from here.
        		this.translateX = this.translateY = 0;
        		this.scale = 1;
        		this.rotation = 0;
        		this.startX1 = this.currentX1;
        		this.startY1 = this.currentY1;
        		
        		this.startX2 = this.currentX2;
        		this.startY2 = this.currentY2;
        		
        		this.gestureStarted = true;
        	} else {
	            // Fingers that started 100 px apart and are now 150 px apart give scale 1.5.
	            this.scale = currentDistance / startDistance;
	            this.rotation = rotationDelta;
        	}
        	this.listener.onGestureChanged(this);
        } else {
        	// Outside two-finger mode only translation is reported, taken from the individual
        	// finger drags d1 and d2.
        	float d1 = (float)Math.sqrt(dx1 * dx1 + dy1*dy1);
        	float d2 = (float)Math.sqrt(dx2 * dx2 + dy2*dy2);

        	// At density 1, if the first finger moved 20 px and the second 5 px, the difference of
        	// 15 reaches scaleSlop 8, so the second finger's drag is used.
        	if (this.rotation != 0 || Math.abs(d1 - d2) >= this.scaleSlop) {
        		//report the smaller of the two drags
        		if (d1 <= d2) {
        			this.translateX = dx1;
        			this.translateY = dy1;
        		} else {
        			this.translateX = dx2;
        			this.translateY = dy2;
        		}
        		this.scale = 1;
        		this.listener.onGestureChanged(this);
        	} else {
        		// When both fingers moved about equally, the first finger's drag stands for the
        		// pair.
        		this.translateX = dx1;
        		this.translateY = dy1;
        		this.rotation = 0;
        		this.scale = 1;
        		this.listener.onGestureChanged(this);
        	}
        }
    }
    
    public float getTranslationX() {
        return this.translateX;
    }

    public float getTranslationY() {
        return this.translateY;
    }

    /**
     * In degrees within (-180, 180]; scale is a ratio where 1 means unchanged.
     */
    public float getRotation() {
        return this.rotation;
    }

    public float getScale() {
        return this.scale;
    }
    
    /**
     * Positions change only for DOWN, POINTER_DOWN and MOVE events, but updateGesture runs for
     * every event once a primary pointer exists.
     */
    private void onMove(MotionEvent e) {
    	if (this.primaryPointerId < 0) {
    		return;
    	}
    	switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_MOVE:
				// A single-pointer event is read at index 0. Otherwise each pointer is looked up
				// by ID, and a pointer missing from the event keeps its last position.
				if (e.getPointerCount() <= 1) {
					this.currentX1 = e.getX();
					this.currentY1 = e.getY();
				} else {
					int i1 = e.findPointerIndex(primaryPointerId);
					if (i1 > -1) {
						this.currentX1 = e.getX(i1);
						this.currentY1 = e.getY(i1);
					}
				}
				if (this.secondaryPointerId >= 0) {
					int i2 = e.findPointerIndex(secondaryPointerId);
					if (i2 > -1) {
						this.currentX2 = e.getX(i2);
						this.currentY2 = e.getY(i2);
					}
				}
				break;
			}
			updateGesture();	
    }
    
    /**
     * Returns true for every action it handles so that the view keeps receiving the rest of the
     * stream.
     */
    public boolean onTouchEvent(MotionEvent e) {
    
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
            	// For ACTION_DOWN the index bits are 0, so this takes the first pointer's ID and
            	// its start position.
            	this.primaryPointerId = e.getPointerId((e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                int i1 = e.findPointerIndex(primaryPointerId);
                if (i1 > -1) {
                	this.startX1 = e.getX(i1);
                	this.startY1 = e.getY(i1);
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
            	// Only the first extra finger is tracked; a third finger is ignored.
            	if (this.secondaryPointerId < 0) {
            		this.listener.onGestureStart(this);
            		this.translateX = this.translateY = 0;
            		int i1 = e.findPointerIndex(primaryPointerId);
                    if (i1 > -1) {
                    	this.startX1 = e.getX(i1);
                    	this.startY1 = e.getY(i1);
                    }
            		// The primary start was rebased just above, so both fingers measure from the
            		// moment the second one landed.
            		this.secondaryPointerId = e.getPointerId((e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
            		int i2= e.findPointerIndex(secondaryPointerId);
            		if (i2 > -1) {
            			this.startX2 = e.getX(i2);
            			this.startY2 = e.getY(i2);
            		}
                	onMove(e);
            	}
            	return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
            	// A lifting finger that is neither tracked pointer changes no IDs and only passes
            	// through onMove.
            	int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				int upPointerId = e.getPointerId(pointerIndex);
				boolean updateTranslate = false; 
				if (upPointerId == this.secondaryPointerId) {
	            	this.secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
	            	updateTranslate = true;
	            	if (this.gestureStarted) {
	            		//"eat" the previously collected drag
		            	this.startX1 = this.currentX1;
		            	this.startY1 = this.currentY1;
	            	}
	            } else if (upPointerId == this.primaryPointerId) {
	            	// When the primary lifts, the secondary becomes primary with its start and
	            	// current positions, so the drag continues with the remaining finger.
	            	this.primaryPointerId = this.secondaryPointerId;
	            	this.startX1 = this.startX2;
	            	this.startY1 = this.startY2;
	            	this.currentX1 = this.currentX2;
	            	this.currentY1 = this.currentY2;
	            	this.secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
	            	this.gestureStarted = false;
	            	updateTranslate = true;
	            }
				if (updateTranslate) {
            		this.listener.onGestureStart(this);
					this.scale = 1;
					this.rotation = 0;
					this.gestureStarted = false;
					// The POINTER_UP event still contains the remaining finger, so its position
					// becomes the new one-finger baseline.
					int i1 = e.findPointerIndex(primaryPointerId);
					if (i1 > -1) {
						this.startX1 = e.getX(i1);
						this.startY1 = e.getY(i1);
					}
				}
		    	onMove(e);
				return true;
            }
            case MotionEvent.ACTION_MOVE: {
            	onMove(e);
            	return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
            	// reset. we are up
            	onMove(e);
            	this.listener.onGestureStart(this);
            	this.rotation = this.translateX = this.translateY = 0;
            	this.scale = 1;
            	this.gestureStarted = false;
            	this.primaryPointerId = MotionEvent.INVALID_POINTER_ID;
            	this.secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
            	this.gestureActive = false;
            	return true;
            }
        }
        // Unhandled actions return false.
        return false;
    }
    
    /**
     * Each onGestureStart call comes before the detector clears its values, so the getters still
     * return the transform of the segment just finished.
     */
    public static interface GestureListener {
    	void onGestureStart(MultiTouchGestureDetector gestureDetector);
    	void onGestureChanged(MultiTouchGestureDetector gestureDetector);
    }
}
