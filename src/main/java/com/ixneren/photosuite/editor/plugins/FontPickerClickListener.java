/*
 * Opens the font picker activity through the text tool's host with a plain start, so no result
 * code comes back to this listener.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

import com.ixneren.textpicker.DynamicFontPickerActivity;

class FontPickerClickListener implements View.OnClickListener {
    final TextToolPlugin tool;

    FontPickerClickListener(TextToolPlugin tool) {
        this.tool = tool;
    }

    @Override
    public void onClick(View view) {
        tool.getHost().startActivity(new DynamicFontPickerActivity.IntentBuilder(tool.getContext()).build());
    }
}
