/*
 * Switches the reshape tool into move mode when its tab is clicked, and updateToolbar then hides
 * the brush-size toolbar.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class MoveModeListener implements View.OnClickListener {
    final ReshapePlugin plugin;

    MoveModeListener(ReshapePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        plugin.mode = ReshapePlugin.ToolMode.MOVE;
        plugin.updateToolbar();
    }
}
