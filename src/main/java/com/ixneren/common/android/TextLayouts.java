/*
 * Helpers for drawing text with a Paint. They compute x and y baselines for alignment inside a
 * box, width from measured glyph bounds, space collapsing, character-count word wrapping, and
 * shrinking the text size to fit a width.
 */
package com.ixneren.common.android;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class TextLayouts {

    public enum HAlign {
        LEFT, CENTER, RIGHT
    };

    public static float getHorizontalTextX(float boundsLeft,
            float boundsRight, HAlign hAlign, Paint textPaint, String text) {

        if (hAlign == HAlign.LEFT) {
            return boundsLeft;
        }
        // Uses the width of the glyph bounds, which can differ from the advance width that
        // Paint.measureText returns.
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);

        if (hAlign == HAlign.RIGHT) {
            // The extra 1 treats the right edge as exclusive; for example, right 100 and width 40
            // give x 59.
            return boundsRight - 1 - r.width();
        }

        if (hAlign == HAlign.CENTER) {
            // Example: a box from 0 to 100 with text 40 wide gives x 30.
            return boundsLeft + ((boundsRight - boundsLeft - r.width())/2);
        }

        return 0;
    }

    public static int measureTextWidth(String text, Paint textPaint) {
        Rect r = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), r);
        return r.width();
    }

    public enum TextAlignment {
        TOP, CENTER, BOTTOM
    };

    public static float getVerticalTextY(float boundsTop,
            float boundsBottom, TextAlignment vAlign, Paint textPaint) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        switch (vAlign) {
        case TOP:
            // Ascent is negative, so subtracting it moves the baseline down by the font's height
            // above the baseline.
            return boundsTop - fontMetrics.ascent;
        case CENTER:
            float halfHeight = boundsTop + ((boundsBottom - boundsTop) / 2);
            // (descent+ascent)/2 is the offset from the baseline to the middle of the font box.
            // Example: middle 50, ascent -20, descent 6 gives baseline 57.
            return halfHeight - (fontMetrics.descent + fontMetrics.ascent)/2f;

        case BOTTOM:
            return boundsBottom - 1 - fontMetrics.descent;

        }
        return 0;
    }

    /**
     * Trims, then drops each space that follows another space. Only the space character counts, so
     * tabs and newlines are kept.
     */
    public static String collapseSpaces(String str) {
        StringBuilder sb = new StringBuilder();
        str = str.trim();
        char lastChar = ' ';
        for (int i = 0; i < str.length(); i++) {
            char currentChar = str.charAt(i);
            if (currentChar == ' ' && lastChar == ' ') {
                continue;
            }
            sb.append(currentChar);
            lastChar = currentChar;
        }
        return sb.toString();
    }

    /**
     * Once a line reaches maxCharsPerLine characters, breaks after the last space or listed
     * punctuation mark seen in it, and each line is trimmed. Example: "aa bb cc" with max 5 yields
     * "aa", "bb", "cc".
     */
    public static List<String> wrapText(String tx, int maxCharsPerLine) {
        List<String> lines = new ArrayList<String>();
        tx = collapseSpaces(tx);

        int bi = 0;
        int lastBreak = 0;
        for (int i = 0; i < tx.length(); i++) {
            char c = tx.charAt(i);

            if (" .,;:-+".indexOf(c) >= 0) {
                lastBreak = i;
            }

            // A line is full when i-bi equals maxCharsPerLine-1, meaning it holds maxCharsPerLine
            // characters counting position i.
            if ((i - bi) >= maxCharsPerLine - 1) {
                // With no break character in the segment, the split falls right after i, giving
                // exactly maxCharsPerLine characters.
                if (lastBreak == bi) { // if did not find break in this segment,
                                       // go back to last character
                    lastBreak = i;
                }

                int splitIndex = lastBreak + 1;
                lines.add(tx.substring(bi, splitIndex).trim());
                bi = splitIndex;
                lastBreak = splitIndex;
            }
        }

        // Adds the remainder. An empty or all-space input gives an empty list.
        if (bi < tx.length()) {
            lines.add(tx.substring(bi).trim());
        }

        return lines;
    }

    /**
     * Only shrinks, in one pass with no re-measure, aiming at 95% of maxWidth. Example: width 200
     * at size 40 against maxWidth 100 gives size 19.
     */
    public static void fitTextSize(Paint textPaint, String text, float maxWidth) {
        float textWidth = measureTextWidth(text, textPaint);

        if (textWidth > maxWidth) {
            float changeRatio = (maxWidth * 0.95f) / textWidth;
            float tSize = textPaint.getTextSize();
            textPaint.setTextSize(tSize * changeRatio);
        }
    }

}
