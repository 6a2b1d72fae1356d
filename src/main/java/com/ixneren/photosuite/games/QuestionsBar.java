/*
 * Custom view drawing a horizontal bar of numbered question segments, each filled by its
 * SegmentState. setQuestions stores the states; when the count changes and the view has a size,
 * layoutSegments computes segment bounds, chevron depth, text size and label positions, and
 * onSizeChanged redoes that layout. onDraw fills each segment as an arrow-shaped path, strokes the
 * chevron edges, then draws 1-based labels, bold for the active question.
 */
package com.ixneren.photosuite.games;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import app.resources3.ColorResourceIds;
import com.ixneren.common.android.DensityUtils;
import com.ixneren.common.android.TextLayouts;
import com.ixneren.common.geometry.MathUtils;

public class QuestionsBar extends View {
	/**
	 * Each state has a one-character symbol, and its ordinal indexes STATE_COLORS and TEXT_COLORS,
	 * so the enum order has to match those arrays.
	 */
	public static enum SegmentState {
		SOLVED('s'),
		WRONG_ANSWER('w'),
		ACTIVE('a'),
		INACTIVE('i')
		
		;
		
		private char symbol;
		
		SegmentState(char symbol) {
			this.symbol = symbol;
		}
		
		public char getSymbol() {
			return symbol;
		}
		
		/**
		 * Linear search by symbol; returns null for a character no state uses.
		 */
		public static SegmentState fromSymbol(char symbol) {
			for (SegmentState s : values()) {
				if (s.symbol == symbol) {
					return s;
				}
			}
			
			return null;
		}
	}
	
	/**
	 * Pixel bounds of one segment plus its precomputed label position; bounds overlap neighbors by
	 * the gap, while the label is centered in the segment's own slot.
	 */
	static class Segment {
		int left;
		int right;
		String label;
		float labelX;
		float labelY;
	}
	
	// Fill colors per state; solved and wrong answer are replaced from resources in init()
	private static final int[] STATE_COLORS = new int[] {
		0xff00ff00, // green - solved
		0xffff0000, // red - wrong answer
		0xff333333, // dark gray - active
		0xffe0e0e0  // light gray - inactive
	};
	
	/**
	 * Label color for each state, indexed by ordinal like the fill colors.
	 */
	private static final int[] TEXT_COLORS = new int[] {
		0xffffffff, // white - solved
		0xffcccccc, // gray - wrong answer
		0xffffffff, // white - active
		0xff888888  // gray - inactive
	};
	
	private Segment[] segments;
	
	private Path barPath = new Path();
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	private SegmentState[] states;
	private int segmentWidth;
	/**
	 * Horizontal depth of each chevron point and notch, shared by all segments.
	 */
	private int gap;

	public QuestionsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public QuestionsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuestionsBar(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		fillPaint.setStyle(Paint.Style.FILL);
		
		linePaint.setStrokeWidth(DensityUtils.dpToPx(context, 1));
		linePaint.setColor(0xc0c0c0c0);
		
		// These writes go into the static array, so the resource colors apply to every
		// QuestionsBar instance.
		STATE_COLORS[SegmentState.SOLVED.ordinal()] = ContextCompat.getColor(context, ColorResourceIds.photosuite_quiz_answer_correct);
		STATE_COLORS[SegmentState.WRONG_ANSWER.ordinal()] = ContextCompat.getColor(context, ColorResourceIds.photosuite_quiz_answer_wrong);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (states != null && states.length > 0) {
			layoutSegments();
		}
	}
	
	public void setQuestions(SegmentState[] states) {
		// Layout is rebuilt only when the segment count changes; a new array of the same length
		// just redraws with the new states.
		boolean layoutChanged = this.states == null || this.states.length != states.length;
		this.states = states;
		
		// With no size yet, onSizeChanged does the layout once the view is measured.
		if (layoutChanged && getWidth() > 0 && getHeight() > 0) {
			layoutSegments();
		}
		
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (states == null || states.length == 0) {
			return;
		}
		
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		
		int width = getWidth();
		int height = getHeight();
		
		for (int i = 0; i < segments.length; i++) {
			Segment segment = segments[i];
			
			boolean firstSegment = i == 0;
			boolean lastSegment = i == segments.length - 1;

			SegmentState state = states[i];
			
			// Traces bottom-left, the notch at mid-height unless first, top-left, top-right, the
			// point past the right edge unless last, then bottom-right; e.g. height 40 and gap 20
			// put a middle segment's point 20 px right of its right edge at y 20.
			barPath.reset();
			barPath.moveTo(segment.left, height);
			if (!firstSegment) {
				barPath.lineTo(segment.left + gap, height/2);
			}
			barPath.lineTo(segment.left, 0);
			barPath.lineTo(segment.right, 0);
			if (!lastSegment) {
				barPath.lineTo(segment.right + gap, height/2);
			}
			barPath.lineTo(segment.right, height);
			barPath.close();
			
			fillPaint.setColor(STATE_COLORS[state.ordinal()]);
			
			canvas.drawPath(barPath, fillPaint);
		}
		
		// Outlines drawn after all fills so they stay visible where neighboring colors meet at
		// each chevron.
		for (int i = 0; i < segments.length; i++) {
			Segment segment = segments[i];

			canvas.drawLine(segment.right, 0, segment.right + gap, height/2, linePaint);
			canvas.drawLine(segment.right + gap, height/2, segment.right, height, linePaint);
		}
		
		
		for (int i = 0; i < segments.length; i++) {
			Segment segment = segments[i];
			SegmentState state = states[i];
			
			textPaint.setColor(TEXT_COLORS[state.ordinal()]);
			if (state == SegmentState.ACTIVE) {
				textPaint.setTypeface(Typeface.DEFAULT_BOLD);
			} else {
				textPaint.setTypeface(Typeface.DEFAULT);
			}
			canvas.drawText(segment.label, segment.labelX, segment.labelY, textPaint);
		}
	}

	/**
	 * The gap is a quarter of the height or a fifth of each segment's even share of the width,
	 * whichever is larger, and segments split what the gaps leave. E.g. width 500, height 40 and
	 * five states give gap max(10, 20) = 20 and segmentWidth (500 - 80) / 5 = 84.
	 */
	private void layoutSegments() {
		int width = getWidth();
		int height = getHeight();
		
		gap = height/4;
		gap = Math.max(gap, width/states.length/5);
		
		segmentWidth = (width - gap*(states.length-1))/states.length;
		
		float maxLabelWidth = segmentWidth * 0.8f;
		float maxTextSize = DensityUtils.dpToPx(getContext(), 16);
		
		// Text is capped at 16 dp and at 80% of the segment width; an 84 px segment allows at most
		// 67.2 px.
		float textSize =  MathUtils.min(maxTextSize, maxLabelWidth);
		
		
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT);
		
		
		segments = new Segment[states.length];
		
		int nextX = 0;
		for (int i = 0; i < states.length; i++) {
			boolean firstSegment = i == 0;
			boolean lastSegment = i == states.length - 1;

			segments[i] = new Segment();
			// A later segment starts one gap before its slot, so its notch meets the previous
			// point; the last segment stretches to the full width and absorbs any integer-division
			// remainder.
			segments[i].left = firstSegment ? nextX : nextX - gap;
			segments[i].right = lastSegment ? width : nextX + segmentWidth;
			segments[i].label = Integer.toString(i + 1);
			segments[i].labelX = TextLayouts.getHorizontalTextX(nextX, nextX + segmentWidth, TextLayouts.HAlign.CENTER, textPaint, segments[i].label);
			segments[i].labelY = TextLayouts.getVerticalTextY(0, height, TextLayouts.TextAlignment.CENTER, textPaint);
	
			nextX += segmentWidth + gap;
		}
	}
}
