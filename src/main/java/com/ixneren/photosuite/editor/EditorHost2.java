/*
 * Declares what an editor host offers its tools: undo and mode state, saving, opening and closing
 * tools, showing dialogs, refreshing and invalidating the view, the current document and its id,
 * and the secondary toolbar views.
 */
package com.ixneren.photosuite.editor;

import android.view.View;
import android.view.ViewGroup;

import com.ixneren.photosuite.editor.model.Document;

public interface EditorHost2 {

	boolean setUndoable(boolean b);

	void setMode(int newMode);

    void save();

	void closeTool();
	
	/**
	 * Shows the dialog through the editor fragment's fragment manager.
	 */
	void showDialog(android.support.v4.app.DialogFragment dialogFragment);
	
	void updateUi();
	
	void refresh();

    Document getDocument();

    String getDocumentId();
    
    void hidePanel();

	void swapToolbarViews(View oldView, View newView);

    View getSecondaryToolbarAndShadowContainer();

	ViewGroup getSecondaryToolbarContainer();
	
    void invalidateView();

	void openTool(String toolId);
}
