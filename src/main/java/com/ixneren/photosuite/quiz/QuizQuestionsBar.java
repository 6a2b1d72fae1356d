/*
 * Draws a row of numbered chevron-shaped segments, one per question, each coloured by its
 * QuestionState. setQuestions stores the states, and layoutSegments turns the view size and
 * question count into segment edges, label positions and text size. It runs when the count changes
 * after layout or when the size changes. onDraw makes three passes: fills, then divider lines,
 * then numbers, so that lines and text sit on top of the fills.
 */
package com.ixneren.photosuite.quiz;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.ixneren.common.android.HorizontalAlignment;
import com.ixneren.common.android.TextPlacement;
import com.ixneren.common.android.UnitConverter;
import com.ixneren.common.android.VerticalAlignment;
import com.ixneren.common.math.MathUtil;
import com.ixneren.photosuite.R;

/**
 * The view that draws a bar of bars, each representing a single question. The colors of the bars change according to the state of each question.
 */
public class QuizQuestionsBar extends View {
	/**
	 * Stored by reference, not copied. Each element's ordinal indexes answerColors and textColors,
	 * so every state's ordinal must be below 4.
	 */
	private QuestionState[] questions;
	private BarSegment[] segments;
	private int gapWidth;
	private int segmentWidth;
	private Path path = new Path();
	private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Static, so the resource colours written in init are shared by all instances.
	 */
	private static final int[] answerColors = {
		0xff00ff00,
		0xffff0000,
		0xff333333,
		0xffe0e0e0
	};
	private static final int[] textColors = {
		0xffffffff,
		0xffCCCCCC,
		0xffffffff,
		0xff888888
	};
	
	public QuizQuestionsBar(Context context) {
		super(context);
		init(context);
	}
	
	public QuizQuestionsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QuizQuestionsBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		fillPaint.setStyle(Paint.Style.FILL);
		strokePaint.setStrokeWidth(UnitConverter.dpToPx(context, 1));
		strokePaint.setColor(0xc0c0c0c0);
		
		answerColors[QuestionState.SOLVED.ordinal()] = ContextCompat.getColor(context, R.color.photosuite_quiz_answer_correct);
		answerColors[QuestionState.WRONG_ANSWER.ordinal()] = ContextCompat.getColor(context, R.color.photosuite_quiz_answer_wrong);
	}

	public void setQuestions(QuestionState[] questions) {
		// Segments are laid out again only when the question count changes and the view has a
		// size. A new array of the same length only triggers a redraw.
		boolean sizeChanged = this.questions == null || this.questions.length != questions.length;
		this.questions = questions;
		if (sizeChanged && getWidth() > 0 && getHeight() > 0) {
			layoutSegments();
		}
		invalidate();
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Lays out the segments that setQuestions skipped while the view had no size.
		if (questions != null && questions.length > 0) {
			layoutSegments();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (questions != null && questions.length != 0 && getWidth() != 0 && getHeight() != 0) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();
	    	
			// Loops over segments.length but indexes questions. This relies on the layout having
			// been made for the current count.
			for (int i = 0; i < segments.length; i++) {
				BarSegment segment = segments[i];
				QuestionState questionState = questions[i];
				boolean first = i == 0;
				boolean last = i == segments.length - 1;
				
				path.reset();
				path.moveTo(segment.left, viewHeight);
				// Every segment except the first has a notch cut into its left edge, pointing
				// gapWidth inward at mid-height. Every segment except the last has a point
				// sticking out gapWidth past its right edge. The two shapes interlock.
				if (!first) {
					path.lineTo(segment.left + gapWidth, viewHeight/2);
				}
				path.lineTo(segment.left, 0);
				path.lineTo(segment.right, 0);
				if (!last) {
					path.lineTo(segment.right + gapWidth, viewHeight/2);
				}
				path.lineTo(segment.right, viewHeight);
				path.close();
								
				fillPaint.setColor(answerColors[questionState.ordinal()]);
				canvas.drawPath(path, fillPaint);
			}
			
			for (int i = 0; i < segments.length; i++) {
				BarSegment segment = segments[i];
				
				// Outlines each segment's right chevron, including the last one's.
				canvas.drawLine(segment.right, 0, segment.right + gapWidth, viewHeight/2, strokePaint);
				canvas.drawLine(segment.right + gapWidth, viewHeight/2, segment.right, viewHeight, strokePaint);
			}
			
			for (int i = 0; i < segments.length; i++) {
				BarSegment segment = segments[i];
				QuestionState questionState = questions[i];

				textPaint.setColor(textColors[questionState.ordinal()]);
				// Shows the active question's number in bold.
				if (questionState == QuestionState.ACTIVE) {
					textPaint.setTypeface(Typeface.DEFAULT_BOLD);
				} else {
					textPaint.setTypeface(Typeface.DEFAULT);
				}
				
				canvas.drawText(segment.label, segment.textX, segment.textY, textPaint);
			}
			
		}
	}
	
	private void layoutSegments() {
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		
		// The gap is a quarter of the height, or a fifth of an equal share of the width if that is
		// larger. Example: 500x40 with 5 questions gives max(10, 20) = 20, so segmentWidth = (500
		// - 80) / 5 = 84.
		gapWidth = viewHeight/4;
		gapWidth = Math.max(gapWidth, viewWidth/questions.length/5);
		segmentWidth = (viewWidth - gapWidth*(questions.length - 1))/questions.length;
		float textSize = MathUtil.min(UnitConverter.dpToPx(getContext(), 16), 0.80f*segmentWidth);
		
		textPaint.setTextSize(textSize);
		textPaint.setTypeface(Typeface.DEFAULT);
		
		segments = new BarSegment[questions.length];
		
		int leftX = 0;
		for (int i = 0; i < questions.length; i++) {
			boolean first = i == 0;
			boolean last = i == questions.length - 1; 
			
			segments[i] = new BarSegment();
			
			// A non-first segment starts gapWidth earlier so that its notch takes in the previous
			// segment's point. Forcing the last right edge to viewWidth takes up any remainder
			// from integer division. With the example, leftX runs 0, 104, 208, 312, 416 and the
			// last segment spans 396 to 500.
			segments[i].left = first ? leftX : leftX - gapWidth;
			segments[i].right = last ? viewWidth : leftX + segmentWidth;
			
			segments[i].label = Integer.toString(i+1);
			
			// Labels are 1-based and are centred on the segment's body, not on its chevron
			// extension.
			segments[i].textX = TextPlacement.getTextX(leftX, leftX + segmentWidth, HorizontalAlignment.CENTER, textPaint, segments[i].label);
			segments[i].textY = TextPlacement.getTextY(0, viewHeight, VerticalAlignment.CENTER, textPaint);
			
			leftX += segmentWidth + gapWidth;
		}
		
	}
}
