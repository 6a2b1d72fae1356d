/*
 * Applies a bubble chosen in the picker to the text tool: default colors are adjusted for that
 * bubble before its id is stored, then the text bitmap is rebuilt; cancelling changes nothing.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.textpicker.BubblePickerDialog;

class BubbleSelectListener implements BubblePickerDialog.BubbleSelectListener {
    final TextToolPlugin tool;

    BubbleSelectListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onSelected(int bubbleId) {
        tool.fixDefaultColors(bubbleId);
        tool.textSpec.setBubbleId(bubbleId);
        tool.updateTextBitmap();
    }

    @Override
    public void onCancelled() {
    }
}
