/*
 * Keeps an item's frame range and its animatable properties as tracks. FloatTrack holds a
 * start/end range plus time-ordered steps, ColorTrack holds color matrices, and Motion holds a
 * straight segment or a Path. Most setters write the value to this item and to each direct child;
 * setPosition recurses and so reaches every descendant. Keyframes turn an absolute frame into a
 * 0..1 progress within the range through progressAt, then append a step to the scale track. Track
 * clones copy their step lists element by element.
 */
package com.ixneren.common.android.video;

import android.graphics.ColorMatrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.animation.Interpolator;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents something you can place on a timeline.
 */
public abstract class TimelineItem implements Cloneable {
	// animatable properties
	private FloatTrack anchor = new FloatTrack(0.5f);
	private FloatTrack alpha = new FloatTrack(0f);
	private FloatTrack scale = new FloatTrack(1f);
	private FloatTrack rotation = new FloatTrack(0f);
	private FloatTrack saturation = new FloatTrack(0f);
	private ColorTrack colorMatrix = new ColorTrack(new ColorMatrix());

	private FloatTrack zoom = new FloatTrack(1f);
	private FloatTrack translation = new FloatTrack(0f);
	private Motion position = new Motion(0.0f, 0.0f);
	/**
	 * Clamped to zero or above by the constructor. endFrame is exclusive, as isActiveAt shows.
	 */
	private int startFrame;
	private int endFrame;
	private List<Effect> effects = new ArrayList<TimelineItem.Effect>();
	private RectF bounds = null;

	private float[] matrix = new float[16];
	private float[] color = new float[4];

	/**
	 * Null means no children, and every propagating setter checks for that.
	 */
	private List<TimelineItem> children = null;
	private TimelineItem parent = null;
	private List<Object> tags = new ArrayList<Object>();
	private boolean enabled = false;
	private float cropLeft = 0;
	private float cropTop = 0;
	private float originX = 0;
	private float originY = 0;
	private float[] drawMatrix = new float[16];
	private float[] point = new float[2];

	/**
	 * Only negatives are clamped. endFrame may still be at or below startFrame, in which case
	 * progressAt always returns 1 and getDuration is zero or negative.
	 */
	TimelineItem(int startFrame, int endFrame) {
		this.startFrame = Math.max(0, startFrame);
		this.endFrame = Math.max(0, endFrame);
	}

	/**
	 * Besides setting the anchor, resets zoom to a constant 1 on this item and on its direct
	 * children.
	 */
	public TimelineItem setAnchor(float anchor) {
		this.anchor.setConstant(anchor);
		zoom.setConstant(1f);
		if (children != null) {
			for (TimelineItem c : children) {
				c.anchor.setConstant(anchor);
				c.zoom.setConstant(1f);
			}
		}
		return this;
	}


	public TimelineItem setPosition(float x, float y) {
		position.setPoints(x, y);
		if (children != null) {
			for (TimelineItem c : children) {
				c.setPosition(x, y);
			}
		}
		return this;
	}

	/**
	 * The track stores x as its start and y as its end, so differing x and y make isConstant
	 * false.
	 */
	public TimelineItem setTranslation(float x, float y) {
		translation.setValue(x, y);
		if (children != null) {
			for (TimelineItem c : children) {
				c.translation.setValue(x, y);
			}
		}

		return this;
	}

    /**
     * A constant track returns its single value. Otherwise returns the largest of start, end and
     * every step value; for example, start 0.5, end 0.2 and a step of 0.8 give 0.8.
     */
    public float getMaxAnchor() {
	    if (anchor.isConstant()) {
	        return anchor.start;
        }
        float max = Math.max(anchor.start, anchor.end);
        if (anchor.steps != null) {
            for (Step step : anchor.steps) {
                if (step.value > max) {
                    max = step.value;
                }
            }
        }
        return max;

    }
	public int getEndFrame() {
		return endFrame;
	}

	public int getStartFrame() {
		return startFrame;
	}

	public int getDuration() {
		return endFrame - startFrame;
	}

	public List<Effect> getEffects() {
		return effects;
	}

	/**
	 * Like translation, x lands in the track's start and y in its end.
	 */
	public TimelineItem setScale(float xFactor, float yFactor) {
		scale.setValue(xFactor, yFactor);
		if (children != null) {
			for (TimelineItem c : children) {
				c.scale.setValue(xFactor, yFactor);
			}
		}
		return this;
	}

	public TimelineItem setValueAt(int time, float factor) {
		return addKeyframe(time, factor, null);
	}

	/**
	 * Frame 150 in range 100..200 becomes time factor 0.5. Frames outside the range clamp to 0 or
	 * 1, so two keyframes past the end both map to 1, and the second is logged rather than
	 * rejected.
	 */
	public TimelineItem addKeyframe(int time, float factor,
			Interpolator interpolator) {
		float timeFactor = progressAt(time);
		addStep(scale, timeFactor, factor, interpolator);
		if (children != null) {
			for (TimelineItem c : children) {
				addStep(c.scale, timeFactor, factor, interpolator);
			}
		}
		return this;
	}

	private static void addStep(FloatTrack track, float timeFactor, float value,
			Interpolator interpolator) {
		track.appendStep(timeFactor, value, interpolator);
	}

	/**
	 * Maps a frame to its fraction of the range, clamped to 0..1, with an empty or inverted range
	 * always giving 1.
	 */
	private float progressAt(int time) {
		if (endFrame <= startFrame) {
			return 1.0f;
		} else if (time <= startFrame) {
			return 0.0f;
		} else if (time >= endFrame) {
			return 1.0f;
		} else {
			return (float) ((time - startFrame))
					/ (float) (endFrame - startFrame);
		}
	}

	RectF getBounds() {
		return bounds;
	}

	/**
	 * Half-open range: startFrame is active and endFrame is not.
	 */
	public boolean isActiveAt(long frame) {
	  return frame>=startFrame && frame<endFrame;
	}

	/**
	 * time is a 0..1 progress within the item's frame range, not a frame number.
	 */
	private static class Step {
		private Interpolator interpolator;
		private float time;
		private float value;

		public Step(float time, float value, Interpolator interpolator) {
			this.time = time;
			this.value = value;
			this.interpolator = interpolator;
		}

		public Step(Step other) {
			this.time = other.time;
			this.value = other.value;
			this.interpolator = other.interpolator;
		}
	}

	private static class Segment {
		private Interpolator interpolator;
		private float time;
		private float value;
		private float weight;

		public Segment(Segment other) {
			time = other.time;
			value = other.value;
			weight = other.weight;
			interpolator = other.interpolator;
		}
	}

	/**
	 * The copy constructor builds a new ColorMatrix so a cloned step never shares its matrix with
	 * the source.
	 */
	private static class ColorStep {
		private ColorMatrix matrix;
		private Interpolator interpolator;
		private float time;

		public ColorStep(ColorStep other) {
			time = other.time;
			matrix = new ColorMatrix(other.matrix);
			interpolator = other.interpolator;
		}
	}

	/**
	 * Either a straight move between two points or a move along a Path. setPoints makes both ends
	 * equal, which holds the item still.
	 */
	private static class Motion {
		private float startX = 0;
		private float endX = 0;
		private float startY = 0;
		private float endY = 0;
		private Interpolator interpolator;
		private List<Segment> steps;

		private Path path = null;
		private float pathLength;
		private PathMeasure pathMeasure;
		private float[] pathPoints;
		private float[] pathTangents;

		public Motion(float x, float y) {
			setPoints(x, y);
		}

		public void setPoints(float x, float y) {
			startX = x;
			endX = x;
			startY = y;
			endY = y;
			interpolator = null;
		}

		public void setSegment(float startX, float startY, float endX, float endY,
						  Interpolator interpolator) {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
			this.interpolator = interpolator;
		}

		public Motion(float startX, float startY, float endX, float endY,
				Interpolator interpolator) {
			setSegment(startX, startY, endX, endY, interpolator);
		}

		/**
		 * Requires that no intermediate steps exist. The path length is measured once here, and
		 * the two-element point and tangent buffers are allocated once.
		 */
		public void setPath(Path path, Interpolator interpolator) {
			Logger.checkTrue(steps == null,
					"Can not mix intermediates and path");
			this.path = path;
			this.interpolator = interpolator;
			pathMeasure = new PathMeasure(path, false);
			pathLength = pathMeasure.getLength();
			pathPoints = new float[2];
			pathTangents = new float[2];
		}

		public Motion(Path path, Interpolator interpolator) {
			setPath(path, interpolator);
		}

		@SuppressWarnings("CloneDoesntCallSuperClone")
		@Override
		public Motion clone() {
			// Segment motions get fresh copies of their steps. Path motions share the same Path
			// object and measure it again.
			if (path == null) {
				Motion clone = new Motion(startX, startY, endX, endY,
						interpolator);
				if (steps != null) {
					clone.steps = new ArrayList<Segment>(steps.size());
					for (Segment step : steps) {
						clone.steps.add(new Segment(step));
					}
				}
				return clone;
			} else {
				return new Motion(path, interpolator);
			}
		}

	}

	/**
	 * Cloning shares the from and to matrices but copies each step's matrix.
	 */
	private static class ColorTrack {
		private ColorMatrix fromMatrix;
		private ColorMatrix toMatrix;
		private Interpolator interpolator;

		private List<ColorStep> steps;

		public ColorTrack(ColorMatrix matrix) {
			setMatrix(matrix);
		}

		public void setMatrix(ColorMatrix matrix) {
			setColorRange(matrix, matrix, null);
		}

		public void setColorRange(ColorMatrix from, ColorMatrix to,
				Interpolator interpolator) {
			this.fromMatrix = from;
			this.toMatrix = to;
			this.interpolator = interpolator;
		}

		public ColorTrack(ColorMatrix from, ColorMatrix to,
				Interpolator interpolator) {
			setColorRange(from, to, interpolator);
		}

		@SuppressWarnings("CloneDoesntCallSuperClone")
		@Override
		public ColorTrack clone() {
			ColorTrack clone = new ColorTrack(fromMatrix, toMatrix,
					interpolator);
			if (steps != null) {
				clone.steps = new ArrayList<ColorStep>(steps.size());
				for (ColorStep step : steps) {
					clone.steps.add(new ColorStep(step));
				}
			}
			return clone;
		}
	}

	private static class FloatTrack {
		private float start;
		private float end;
		private Interpolator interpolator;

		private List<Step> steps;

		public FloatTrack(float value) {
			setConstant(value);
		}

		public void setConstant(float value) {
			setRange(value, value, null);
		}

		public void setRange(float from, float to, Interpolator interpolator) {
			this.start = from;
			this.end = to;
			this.interpolator = interpolator;
		}

		public FloatTrack(float from, float to, Interpolator interpolator) {
			setRange(from, to, interpolator);
		}

		public void setValue(float xFactor, float yFactor) {
			setRange(xFactor, yFactor, null);
		}

		/**
		 * Only start equal to end with no steps counts as constant.
		 */
		public boolean isConstant() {
			return start == end && steps == null;
		}

		public void appendStep(float timeFactor, float value,
				Interpolator interpolator) {
			// Both 0 and 1 are accepted.
			if (timeFactor < 0 || timeFactor > 1) {
				throw new IllegalArgumentException(
						"Time factor must be in range (0,1) " + timeFactor);
			}

			// The first step is taken without any ordering check.
			if (steps == null) {
				steps = new ArrayList<Step>();
			} else {
				Step last = steps.get(steps.size() - 1);
				// An earlier time throws. An equal time is only logged through LogRegistry and the
				// step is still appended, so steps can share a time.
				if (timeFactor < last.time) {
					throw new IllegalArgumentException("Time factor "
							+ timeFactor + " can not be < last " + last.time);
				} else if (timeFactor == last.time) {
					String message = "Time factor "
							+ timeFactor
							+ " must be > last "
							+ last.time
							+ (value == last.value ? " Same value [" + value
									+ "]" : " Old value [" + last.value + "]"
									+ " New value [" + value + "]");

					LogRegistry.getLogger().logException(new IllegalStateException(message));
				}
			}
			steps.add(new Step(timeFactor, value, interpolator));
		}

		@SuppressWarnings("CloneDoesntCallSuperClone")
		@Override
		public FloatTrack clone() {
			// Steps are copied one by one while interpolators are shared by reference.
			FloatTrack clone = new FloatTrack(start, end, interpolator);
			if (steps != null) {
				clone.steps = new ArrayList<Step>(steps.size());
				for (Step step : steps) {
					clone.steps.add(new Step(step));
				}
			}
			return clone;
		}
	}

	static class Effect {
		private ClipSource effect;

		public ClipSource getEffect() {
			return effect;
		}
	}

    /**
     * getId returns 1 for RIPPLE and 2 for LINEAR_RIPPLE.
     */
    public enum RippleMode {
    	RIPPLE(1), LINEAR_RIPPLE(2);
    
    	private int code;
    
    	private RippleMode(int i) {
    		code = i;
    	}
    
    	public int getId() {
    		return code;
    	}
	}

}
