package com.ixneren.facechanger2;

import android.content.DialogInterface;

import com.ixneren.photosuite.editor.plugins.ToolHost;

/**
 * Closes the tool that found no face, without applying it, when the no-face dialog is cancelled.
 */
class ToolHostCancelListener implements DialogInterface.OnCancelListener {
	final ToolHost toolHost;

	ToolHostCancelListener(ToolHost toolHost) {
		this.toolHost = toolHost;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		toolHost.setHasChanges(false);
	}
}
