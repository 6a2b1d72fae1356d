/*
 * Shows the delivered support tag in the text view after the prefix "Support tag: "; by Java
 * string concatenation, a null result displays as null.
 */
package com.ixneren.photosuite.editor;

import android.widget.TextView;

import com.ixneren.common.ProgressListener;

class SupportTagCallback implements ProgressListener<String> {
    final AboutActivity activity;
    final TextView textView;

    SupportTagCallback(AboutActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onResult(String s) {
        textView.setText("Support tag: " + s);
    }
}
