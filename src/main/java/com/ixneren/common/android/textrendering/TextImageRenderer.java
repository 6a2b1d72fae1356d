/*
 * Renders the text of a TextSpec into an ARGB bitmap. A binary search finds the largest text size
 * that fits the target width, and the target height too when one is given. When a bubble shape is
 * chosen, a single line of text may also be split into two to five lines. Each line is filled, and
 * optionally stroked, inside a block that is centred vertically, and a character cutoff can
 * shorten the drawn text and mark the cut point with a vertical bar. With a bubble, the shape's
 * scaled size replaces the width and height, and the finished bitmap is passed to the shape to
 * draw at the originally requested width.
 */
package com.ixneren.common.android.textrendering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import android.util.Pair;
import com.ixneren.common.android.Logger;
import com.ixneren.common.geometry.MathUtils;

public class TextImageRenderer {
	private static final String logTag = "d";
	private TextSpec spec;

	private static class TextMetrics {
		float width;
		float height;

		public TextMetrics(float width, float height) {
			this.width = width;
			this.height = height;
		}
	}

	private static class FittedText {
		TextMetrics metrics;
		float textSize;
		String[] lines;

		public FittedText(TextMetrics metrics, float textSize,
				String[] lines) {
			this.metrics = metrics;
			this.textSize = textSize;
			this.lines = lines;
		}

	}

	/**
	 * Gives an extra gap between lines of 90% of the descent. measureLines and renderText both add
	 * it once per line and remove it once at the end, so their heights agree.
	 */
	private static float getDescentOffset(Paint paint) {
		return paint.descent() * 0.9f;
	}


	public TextImageRenderer(TextSpec spec) {
		this.spec = spec;
	}

	/**
	 * A height of -1 makes the bitmap as tall as the fitted text, and a cutoff of -1 draws all of
	 * the text.
	 */
	public Bitmap render(Context c, int w) {
		return renderText(w, -1, -1);
	}


	public Bitmap renderText(int w, int h, int cutoffAt) {
		// Null text still yields a valid 1x1 bitmap, never null.
		if (spec.getText() == null) {
			return Bitmap.createBitmap(1,  1,  Bitmap.Config.ARGB_8888);
		}
		Typeface font = FontManager.getInstance().getTypeface(spec.getFontName(), spec.getFontModifier());
		final String text = spec.getText().trim();
		String[] lines = text.split("\n");


		Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setTypeface(font);
		paint.setStyle(Paint.Style.FILL);

		int padding = spec.getPadding();
		
		ShapeCatalog.Shape shape = null;

		// the bubble shape is rendered at the width originally requested
		final int requestedWidth = w;
		
		// A bubble id of 0 means no bubble. Otherwise the shape's scaled size sets both dimensions
		// and padding is dropped.
		if (spec.getBubbleId() != 0) {
			ShapeCatalog shapeCaltalog = new ShapeCatalog();
			shape = shapeCaltalog.getShape(spec.getBubbleId());
			Pair<Integer, Integer> dims = shape.getScaledSize(w);
			
			w = dims.first;
			h = dims.second;
			padding = 0;
		}

		final int rw = w;
		final int rh = h;

		FittedText fitText = fitTextWithWrapping(paint, rw, rh,
				padding, lines, shape != null);
		lines = fitText.lines;

		paint.setTextSize(fitText.textSize);

		final float strokeWidth = fitText.textSize * spec.getRelativeStrokeWidth();
		float underLineStrokeWidth = fitText.textSize * 0.040f;


		h = rh <= 0 ? (int)fitText.metrics.height : rh;
		w = rw;
		
		// Both dimensions are clamped to at least 1, because Bitmap.createBitmap rejects a width
		// or height of zero.
		h = MathUtils.max(h, 1);
		w = MathUtils.max(w, 1);

		
		Bitmap.Config bmpConfig = Bitmap.Config.ARGB_8888;

		Bitmap bmp = Bitmap.createBitmap(w, h,  bmpConfig);

		if (bmp != null) {
			Canvas canvas= new Canvas(bmp);

			// Ascent is negative, so this places the first baseline one ascent below the top.
			float y = -paint.ascent();
			float descentOffset = getDescentOffset(paint);
			float lineHeight = getLineHeight(paint) + descentOffset;

			// Centres the text block, for example h=100, two lines, lineHeight 40 and
			// descentOffset 5 give totalHeight 75, so y moves down by 12.5.
			float totalHeight = lines.length * lineHeight - descentOffset;
			float remainingVertical = Math.max(0, h - totalHeight);
			y += remainingVertical / 2f;
			
			// The cutoff counts characters across lines, with one extra for each line break. With
			// cutoff 7 and lines "hello" and "world", the first line is drawn whole, 1 is left,
			// and the second line draws just "w" followed by the hint. The default is larger than
			// the text, so every line is drawn whole.
			int remainingCutoff = cutoffAt < 0 ? spec.getText().length() + 1 : cutoffAt;

			for (String line : lines) {
				
				line = line.trim();
				String s = line;
				boolean drawCutoffHint = false;
				if (remainingCutoff < 0) {
					s = "";
				} else if (remainingCutoff <= s.length()) {
					s = s.substring(0, remainingCutoff);
					drawCutoffHint = true;
				}

				float x = padding;
				int textAlign = spec.getTextAlign();
				// 1: centered, 2: right aligned
				if (textAlign == 1) {
					// Alignment uses the full line, not the cut string, so a cut line keeps the
					// position it would have when whole.
					x = (w - paint.measureText(line)) / 2f;
				} else if (textAlign == 2) {	
					x = w - paint.measureText(line) - x;
				}
				
				if (s.length() > 0) {
					paint.setColor(spec.getTextColor());
					paint.setStrokeWidth(0);
					paint.setStyle(Paint.Style.FILL);
					canvas.drawText(s, x, y, paint);
				}

				// The stroke is drawn after the fill, so the outline sits on top of the glyphs.
				if (spec.getRelativeStrokeWidth() > 0 && s.length() > 0) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(strokeWidth);
					paint.setColor(spec.getStrokeColor());
					canvas.drawText(s, x, y, paint);
				}

				if (drawCutoffHint) {
					paint.setStyle(Paint.Style.STROKE);
					paint.setStrokeWidth(underLineStrokeWidth);
					// Forces full alpha so the cutoff bar shows even when the text colour is
					// translucent.
					paint.setColor(spec.getTextColor() | 0xff000000);

					// The bar sits three underline widths past the drawn text and runs from one
					// text size above the baseline down to it.
					float x2 = x + paint.measureText(s) + 3 * underLineStrokeWidth;
					canvas.drawLine(x2, y - fitText.textSize, x2, y, paint);
				}

				y += lineHeight;

				remainingCutoff -= s.length() + 1;
			}

			if (shape != null)  {
				return shape.renderToBitmap(requestedWidth, bmp, spec.getBubbleColor(), spec.getBubbleStrokeColor(), spec.getBubbleWidthFactor(), spec.isBubbleMirror());
			}
			
			
			return bmp;
		}

		return null;
	}

	/**
	 * Wrapping is only tried for bubble text that is a single line of several words. Each split
	 * into 2 to 5 lines is fitted, and a split replaces the best so far only if its text size is
	 * strictly larger. Any exception keeps the best found up to that point.
	 */
	private static FittedText fitTextWithWrapping(Paint paint, int w, int h,
			int padding, String[] lines, boolean tryWrap) {

		FittedText currentBest = fitTextToSize(paint, w, h, padding, lines);

		if (!tryWrap) {
			return currentBest;
		}
		
		try {
			if (lines.length == 1) {
				String originalText = lines[0];
				String[] words = originalText.split(" ");
				if (words.length <= 1) {
					return currentBest;
				}

				for (int i=2; i < 6; i++) {
					lines =  splitIntoLines(originalText, words, i);
					if (lines == null) {
						continue;
					}
					FittedText nextTry = fitTextToSize(paint, w, h, padding, lines);
					if (nextTry.textSize > currentBest.textSize) {
						currentBest = nextTry;
					}
				}
			} 
			// splitting is not enforced when there is more than 1 line
		} 
		catch (Exception e) {
			// fall back to the unwrapped fit
			Logger.warn(logTag, "Something went wrong here, back to defualt.", e);
		}

		return currentBest;

	}


	/**
	 * Aims for breaks at multiples of length/numberOfLines and checks up to 9 characters back,
	 * then forward, for a space. For example, "aaaa bbbb cccc" with 2 lines aims at 7 and breaks
	 * at 9, giving "aaaa bbbb" and " cccc". The space stays at the start of the next line and is
	 * trimmed when measured or drawn. Returns null when there are fewer words than lines or when
	 * no space is found near a break.
	 */
	private static String[] splitIntoLines(String originalText, String[] words,
			int numberOfLines) {
		//TODO: this only optimized for text size, but optimizing a bit for square ratio space would be more awesome.
		//TODO: better split, like picking a seperating mark first				
		int desiredFirstBreak;

		if (words.length < numberOfLines) {
			return null;
		} 
		
		String[] lines = new String[numberOfLines];
		int ismallestLineLength = originalText.length() / numberOfLines;
		int startPos = 0;
		for (int lineNum =0; lineNum < numberOfLines - 1; lineNum++) {
			desiredFirstBreak = ismallestLineLength *  (lineNum + 1);
			int lineEndPos = -1;
			boolean foundBreak = false;
			
			for (int i = 0; i < 10 && !foundBreak; i++) {
				int wordBoundry = desiredFirstBreak - i;
				if (wordBoundry > startPos && originalText.charAt(wordBoundry) == ' ') { 
					lineEndPos = wordBoundry;
					foundBreak = true;
					break;
				}
				
				wordBoundry = desiredFirstBreak + i;
				if (wordBoundry < originalText.length() && originalText.charAt(wordBoundry) == ' ') { 
					lineEndPos = wordBoundry;
					foundBreak = true;
					break;
				}
			}
			
			if (foundBreak) {
				lines[lineNum] = originalText.substring(startPos, lineEndPos);
				startPos = lineEndPos;
			} else {
				return null;
			}
			
		}
		
		lines[lines.length - 1] = originalText.substring(startPos);
		
		return lines;
	}

	/**
	 * Binary search from 2 to 250 on a copy of the paint, so the caller's paint is unchanged. The
	 * size is truncated to an int when it is set. The upper bound shrinks whenever the width
	 * reaches the padded target, or the height reaches h when h is positive. The search returns
	 * minSize, with the metrics from the last size it tried.
	 */
	private static FittedText fitTextToSize(Paint pPaint, int w, int h,
			int padding, String[] lines) {
		Paint p = new Paint(pPaint);
		int maxTextSize = 250;

		int targetW = w - padding - padding;
		TextMetrics m = null;

		float minSize = 2f;
		float maxSize = maxTextSize; 

		while ((maxSize - minSize) > 0.5f){
			float tempSize = (minSize + maxSize) / 2.0f;
			p.setTextSize((int)tempSize);
			m = measureLines(p, lines);
			if (	(m.width >= targetW) || ((h > 0) && (m.height >= h))) {
				maxSize = tempSize;
			} else {
				minSize = tempSize;
			}

		}

		return new FittedText(m, minSize, lines);
	}


	/**
	 * Width is the widest trimmed line, and height is n line heights plus n-1 descent offsets.
	 */
	private static TextMetrics measureLines(Paint paint, String[] lines) {
		float lineHeight = getLineHeight(paint);
		float descentOffset = getDescentOffset(paint);

		float maxWidth = 0;
		float totalHeight = 0;
		for (String line : lines) {
			line = line.trim();
			maxWidth = Math.max(maxWidth, paint.measureText(line));
			totalHeight += lineHeight + descentOffset;
		}

		totalHeight -= descentOffset;
		return new TextMetrics(maxWidth, totalHeight);
	}

	private static float getLineHeight(Paint p) {
		return Math.abs(p.ascent()) + Math.abs(p.descent());
	}
}
