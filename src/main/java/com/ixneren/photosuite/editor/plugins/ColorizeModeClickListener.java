/*
 * Click handler that switches a StickerPlugin to colorize mode: it refreshes the tab checks, loads
 * the stored hue progress into the shared colour/opacity bar and turns on its sticky centre.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ColorizeModeClickListener implements View.OnClickListener {
    final StickerPlugin plugin;

    ColorizeModeClickListener(StickerPlugin stickerPlugin) {
        plugin = stickerPlugin;
    }

    @Override
    public void onClick(View v){
        plugin.mode = StickerPlugin.ColorMode.COLORIZE;
        plugin.updateTabChecks();
        plugin.colorOpacityBar.setProgress(plugin.hueProgress);
        plugin.colorOpacityBar.setStickyCenter(true);
    }
}
