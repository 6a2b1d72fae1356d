/*
 * Stores a color from the free color picker as the current makeup tool's color and shows it in the
 * owner's color picker.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.ColorPickerDialog;

class ColorAlphaListener implements ColorPickerDialog.OnColorSelectedListener {
    final MakeupPlugin owner;

    ColorAlphaListener(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        // Lipstick and powder have their own branches; every other tool, eye shadow but also move
        // or eraser, writes to eyeShadowColor.
        if (owner.currentTool == MakeupPlugin.MakeupTool.LIPSTICK) {
            owner.lipstickColor = color;
            owner.colorPicker.setColor(owner.lipstickColor);
        } else if (owner.currentTool == MakeupPlugin.MakeupTool.POWDER) {
            owner.powderColor = color;
            owner.colorPicker.setColor(owner.powderColor);
        } else {
            owner.eyeShadowColor = color;
            owner.colorPicker.setColor(owner.eyeShadowColor);
        }
    }
}
