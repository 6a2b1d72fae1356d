/*
 * Switches the reshape tool into shrink mode when its tab is clicked, and updateToolbar refreshes
 * the tab and secondary-toolbar state.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class ShrinkModeListener implements View.OnClickListener {
    final ReshapePlugin plugin;

    ShrinkModeListener(ReshapePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void onClick(View v) {
        plugin.mode = ReshapePlugin.ToolMode.SHRINK;
        plugin.updateToolbar();
    }
}
