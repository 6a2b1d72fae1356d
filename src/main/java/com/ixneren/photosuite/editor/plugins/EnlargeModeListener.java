/*
 * Switches the reshape tool into enlarge mode when its toolbar tab is clicked, then refreshes the
 * tab and secondary-toolbar state.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class EnlargeModeListener implements View.OnClickListener {
    final ReshapePlugin plugin;
    
    EnlargeModeListener(ReshapePlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void onClick(View v) {
        plugin.mode = ReshapePlugin.ToolMode.ENLARGE;
        plugin.updateToolbar();
    }
}
