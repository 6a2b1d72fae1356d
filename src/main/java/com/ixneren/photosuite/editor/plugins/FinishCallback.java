/*
 * Tween listener for CropTool: when the tween finishes, it selects ratio index 0, clears the
 * change flag, turns free crop off and redraws.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.photosuite.editor.TweenValue;

class FinishCallback implements TweenValue.TweenListener {
    final CropTool plugin;

    FinishCallback(CropTool cropTool) {
        plugin = cropTool;
    }

    @Override
    public void onFinished() {
        plugin.selectRatio(0);
        plugin.setHasChanges(false);
        plugin.freeCrop = false;
        plugin.invalidateHost();
    }
}
