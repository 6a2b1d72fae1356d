/*
 * Handles palette picks for the makeup tool: a preset index selects that entry from the current
 * tool's color array, while the custom swatch opens the free color dialog; both paths then close
 * the palette.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.photosuite.editor.ColorPickerDialog;

class ColorPickerCallback implements ColorPickerDialog.ColorPickListener {
    final MakeupPlugin owner;

    ColorPickerCallback(MakeupPlugin owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int index) {
        // The index must be valid for the current tool's array, e.g. 2 under POWDER stores
        // powderColors[2]; with any other tool nothing is stored, but the palette still closes.
        if (owner.currentTool == MakeupPlugin.MakeupTool.LIPSTICK) {
            owner.lipstickColor = owner.lipstickColors[index];
            owner.colorPicker.setColor(owner.lipstickColor);
        } else if (owner.currentTool == MakeupPlugin.MakeupTool.POWDER) {
            owner.powderColor = owner.powderColors[index];
            owner.colorPicker.setColor(owner.powderColor);
        } else if (owner.currentTool == MakeupPlugin.MakeupTool.EYE_SHADOW) {
            owner.eyeShadowColor = owner.eyeShadowColors[index];
            owner.colorPicker.setColor(owner.eyeShadowColor);
        }
        owner.dismissPaletteDialog();
    }

    @Override
    public void onCustomSwatchSelected() {
        owner.showColorDialog();
        owner.dismissPaletteDialog();
    }
}
