/*
 * Keeps the editor view in before-image mode only while the show-all-changes button stays pressed:
 * onPress switches the mode on and onRelease switches it back off.
 */
package com.ixneren.photosuite.editor;

import android.view.View;

import com.ixneren.photosuite.editor.ui.ShowAllChangesButton;

class ShowBeforeImageListener implements ShowAllChangesButton.OnPressListener {

	final UndoManager undoManager;
	final EditorView editorView;

	ShowBeforeImageListener(UndoManager undoManager, EditorView editorView) {
		this.undoManager = undoManager;
		this.editorView = editorView;
	}

	@Override
	public void onPress(View v) {
		editorView.setShowBeforeImage(true);
	}

	@Override
	public void onRelease(View v) {
		editorView.setShowBeforeImage(false);
	}
}
