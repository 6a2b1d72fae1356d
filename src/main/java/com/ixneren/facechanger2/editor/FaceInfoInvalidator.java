/*
 * Keeps a document's stored face info in step with edits that move or reshape faces. show starts a
 * scan on a FaceDetectionThread and registers for local undo broadcasts; onDestroyView
 * unregisters. An undo operation involving a mix, crop or auto-reshape state, or binding one of
 * those tools as the overlay, starts a FaceInfoRemovalThread that cancels pending detection and
 * drops the cached info. bindEditor must run before show, since show, both threads and the
 * callbacks all read the editor field.
 */
package com.ixneren.facechanger2.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.ixneren.common.android.Logger;
import com.ixneren.common.android.undo.CropImageState;
import com.ixneren.common.android.undo.MixImageState;
import com.ixneren.facechanger2.plugin.AutoReshapePlugin;
import com.ixneren.facechanger2.plugin.AutoReshapeUndoState;
import com.ixneren.photosuite.editor.EditorFragment;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.gallery.EditorView;
import com.ixneren.photosuite.editor.plugins.CropTool;
import com.ixneren.photosuite.editor.plugins.MixPlugin;
import com.ixneren.photosuite.editor.plugins.PhotoTool;

import java.util.Arrays;
import java.util.List;

/**
 * Invalidates saved face info, after changes that affect face location / shape.
 */
public class FaceInfoInvalidator extends BroadcastReceiver implements EditorView {

	static final String TAG = "d";
	/**
	 * Set by bindEditor and also read from the background threads through their receiver
	 * reference.
	 */
	EditorFragment editor;
	
	private void detectFaces() {
		Logger.flush();
		
		new FaceDetectionThread(this).start();
	}

	@Override
	public void onDestroyView() {
		Logger.flush();

		unregisterReceiver(editor.getContext());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.flush();		
		if (intent.getAction() != null && UndoManager.OPERATION_ACTION.equals(intent.getAction())) {
			String oldStateClassName = intent.getStringExtra("OLD_STATE_TYPE");
			String newStateClassName = intent.getStringExtra("NEW_STATE_TYPE");
			List<String> classFilter = Arrays.asList(MixImageState.class.getName(), AutoReshapeUndoState.class.getName(), CropImageState.class.getName());
			// Either the replaced or the new state may match. The break stops a second removal
			// thread from starting when both match. A missing extra is null, which the filter list
			// never contains.
			for (String classname : new String[] {oldStateClassName, newStateClassName}) {
				if (classFilter.contains(classname)) {
					clearFaceInfo(editor.getDocumentId());
					break;
				}
			}
		}
		
	}
	
	private void unregisterReceiver(Context context) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
	}

	@Override
	public void bindEditor(EditorFragment editorFragment) {
		editor = editorFragment; 
	}

	@Override
	public void show() {
		Logger.flush();
		
		detectFaces();
		
		registerReceiver(editor.getContext());
	}
	
	private void registerReceiver(Context context) {
		IntentFilter intentFilterObj = new IntentFilter(UndoManager.OPERATION_ACTION);
		LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilterObj);
	}

	@Override
	public void bindOverlay(PhotoTool editor) {
		if (editor instanceof MixPlugin 
			|| editor instanceof CropTool
			|| editor instanceof AutoReshapePlugin
		) {
			clearFaceInfo(this.editor.getDocumentId());
		}
	}

	private void clearFaceInfo(String documentId) {
		new FaceInfoRemovalThread(this, documentId).start();
	}
}
