package com.ixneren.common.android;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the text of a shown tip or help page ("onboard", "help") the font of its kind, drawn on a
 * Paint or set on the TextViews of a view tree.
 */
public class ImpressionTracker {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final ImpressionTracker instance = new ImpressionTracker();

    public static ImpressionTracker getInstance() {
        return instance;
    }

    private Typeface getTypeface(String kind) {
        // Only "onboard" gets bold. Every other kind, null included, gets the default face.
        return "onboard".equals(kind) ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
    }

    public void track(View view, String kind) {
        // Subclasses of TextView, such as buttons, count as text. Views that are neither are left
        // as they are.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(getTypeface(kind));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                track(group.getChildAt(i), kind);
            }
        }
    }

    public void applyFont(Paint paint, Context context, String kind) {
        paint.setTypeface(getTypeface(kind));
    }
}
