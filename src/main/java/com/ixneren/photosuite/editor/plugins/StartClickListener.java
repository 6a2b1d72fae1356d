/*
 * Click handler that asks the StickerPlugin it holds to show its colour picker, whichever view was
 * clicked.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class StartClickListener implements View.OnClickListener {
    final StickerPlugin plugin;

    StartClickListener(StickerPlugin stickerPlugin) {
        plugin = stickerPlugin;
    }

    @Override
    public void onClick(View v){
        plugin.showColorPicker();
    }
}
