/*
 * Runs text typed on the credits screen as a debug command.
 */
package com.ixneren.photosuite.editor;

import android.widget.Toast;

import com.ixneren.common.ProgressListener;
import com.ixneren.photosuite.editor.debugging.DebugCommands;

class DebugCommandCallback implements ProgressListener<String> {
    private final CreditsActivity activity;

    DebugCommandCallback(CreditsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String text) {
        try {
            DebugCommands.runDebugCommand(activity, text);
        } catch (IllegalArgumentException e) {
            Toast.makeText(activity, "Your wish is my command.", Toast.LENGTH_LONG).show();
        }
    }
}
