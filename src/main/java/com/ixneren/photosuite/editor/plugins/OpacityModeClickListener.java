/*
 * Click handler that switches a StickerPlugin to opacity mode, refreshes the tab checks and loads
 * the stored opacity progress into the shared bar with its sticky centre off.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class OpacityModeClickListener implements View.OnClickListener {
    final StickerPlugin plugin;

    OpacityModeClickListener(StickerPlugin stickerPlugin) {
        plugin = stickerPlugin;
    }

    @Override
    public void onClick(View v) {
        plugin.mode = StickerPlugin.ColorMode.OPACITY;
        plugin.updateTabChecks();
        plugin.colorOpacityBar.setProgress(plugin.opacityProgress);
        plugin.colorOpacityBar.setStickyCenter(false);
    }
}
