/*
 * Switches the reshape tool back into smudge mode when its tab is clicked, then updates the
 * checked tab and toolbars.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class SmudgeModeListener implements View.OnClickListener {
    final ReshapePlugin plugin;
    
    SmudgeModeListener(ReshapePlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void onClick(View v) {
        plugin.mode = ReshapePlugin.ToolMode.SMUDGE;
        plugin.updateToolbar();
    }
}
