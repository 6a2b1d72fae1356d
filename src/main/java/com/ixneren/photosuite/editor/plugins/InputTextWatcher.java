/*
 * Keeps the positive button of the text tool's input dialog in step with the typed text after
 * every edit. The two other TextWatcher callbacks do nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
    final TextToolPlugin tool;

    InputTextWatcher(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after each edit. For example, "  a " trims to "a" and enables the button, while "   "
     * trims to an empty string and disables it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // OK is enabled only while there is text to confirm, as TextInputConfirmListener trims it.
        tool.inputDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(s.toString().trim().length() > 0);
    }
}
