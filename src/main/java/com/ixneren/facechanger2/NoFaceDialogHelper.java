/*
 * Shows an alert saying no face was detected, with an exit button handled by ExitButtonListener
 * and a cancel handler that gives the tool host to ToolHostCancelListener.
 */
package com.ixneren.facechanger2;

import android.content.Context;

import com.ixneren.photosuite.editor.plugins.ToolHost;

public class NoFaceDialogHelper {
	
	public static void showNoFaceDialog(Context context, final ToolHost toolHost) {
		android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
		builder.setTitle(R.string.error_detecting_face);
		builder.setView(R.layout.dialog_no_face_detected);
		builder.setNegativeButton(R.string.exit, new ExitButtonListener());
		builder.setOnCancelListener(new ToolHostCancelListener(toolHost));
		builder.show();
		
	}
}
