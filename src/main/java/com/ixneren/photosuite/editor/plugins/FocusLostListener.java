/*
 * Hides the soft keyboard for the text tool's input field when that field loses focus; gaining
 * focus does nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

import com.ixneren.common.android.AppUtils;

class FocusLostListener implements View.OnFocusChangeListener {
    final TextToolPlugin tool;

    FocusLostListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        if (!b) {
            AppUtils.hideKeyboard(tool.getContext(), tool.inputEditText);
        }
    }
}
