/*
 * Background thread that renders a share card and stores it in activity.shareBitmap. The card
 * holds the source photo scaled to 400 pixels wide, a bold title in the header, the subtitle on a
 * colored footer band, and a border. A null source leaves shareBitmap unchanged.
 */
package com.ixneren.photosuite.games.quiz;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.ixneren.common.android.TextLayouts;

class QuizCardRenderThread extends Thread {
	final QuizActivity activity;
	final Bitmap source;
	final String title;
	final String subtitle;

	QuizCardRenderThread(QuizActivity activity, Bitmap bitmap, String title, String subtitle) {
		this.activity = activity;
		this.source = bitmap;
		this.title = title;
		this.subtitle = subtitle;
	}

	@Override
	public void run() {
		if (source == null) {
			return;
		}

		final int width = 400;
		final int headerHeight = 40;
		final int footerHeight = 26;
		// 400 * 3 / 4 + 40 + 26 = 366: a 4:3 photo area of 300 plus the header and footer.
		final int height = width * 3 / 4 + headerHeight + footerHeight;
		Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		card.eraseColor(0xFFE0E0E0);
		Canvas canvas = new Canvas(card);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

		// Only the width sets the scale. An 800x800 source scales by 0.5 to 400 tall from y 40, so
		// the footer band drawn later covers the overlap and the rest is clipped.
		float scale = (float)width / source.getWidth();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate(0, headerHeight);
		canvas.drawBitmap(source, matrix, paint);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Starts at 28, which is 70% of the header; fitTextSize is then given 376 pixels, 94% of
		// the width.
		textPaint.setTextSize((float)headerHeight * 0.7f);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(0xFF000000);
		TextLayouts.fitTextSize(textPaint, title, 0.94f * width);
		float textX = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPaint, title);
		float textY = TextLayouts.getVerticalTextY(0, headerHeight, TextLayouts.TextAlignment.CENTER, textPaint);
		canvas.drawText(title, textX, textY, textPaint);

		Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStyle(Paint.Style.FILL);
		linePaint.setColor(0xFF069BF7);
		canvas.drawRect(0, (float)height - footerHeight, (float)width, (float)height, linePaint);

		int footerFontSize = 26;
		// 0.6 * 26 gives the subtitle a text size of 15.6.
		textPaint.setTextSize(0.6f * (float)footerFontSize);
		textPaint.setTypeface(Typeface.DEFAULT);
		textPaint.setColor(0xFFFFFFFF);
		textX = TextLayouts.getHorizontalTextX(0, width, TextLayouts.HAlign.CENTER, textPaint, subtitle);
		textY = TextLayouts.getVerticalTextY((float)height - footerHeight, (float)height, TextLayouts.TextAlignment.CENTER, textPaint);
		canvas.drawText(subtitle, textX, textY, textPaint);

		// Drawn last so the border lies over the photo and footer edges.
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(3);
		linePaint.setColor(0xFF0483D1);
		canvas.drawRect(0, 0, (float)width, (float)height, linePaint);

		activity.shareBitmap = card;
	}
}
