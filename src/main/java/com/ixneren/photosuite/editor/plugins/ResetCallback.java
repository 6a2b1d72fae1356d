/*
 * Runs when the opening zoom animation of the reshape tool ends: it lets the tool draw, turns
 * interaction off and redraws.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.photosuite.editor.TweenValue;

class ResetCallback implements TweenValue.TweenListener {
    final ReshapePlugin plugin;
    
    ResetCallback(ReshapePlugin plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public void onFinished() {
        // Clearing busy lets onDraw2 start drawing the working bitmap.
        plugin.busy = false;
        plugin.setInteractive(false);
        plugin.invalidateHost();
    }
}
