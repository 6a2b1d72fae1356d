/*
 * Passes a tapped icon's index from a HorizontalIconListView straight to CropTool.selectRatio, so
 * the list position is used directly as the ratio index.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.HorizontalIconListView;

class IconSelectListener implements HorizontalIconListView.OnIconClickListener {
    final CropTool plugin;

    IconSelectListener(CropTool cropTool) {
        plugin = cropTool;
    }

    @Override
    public void onIconClick(int index){
        plugin.selectRatio(index);
    }
}
