package com.ixneren.photosuite.editor;

import android.view.View;
import android.view.ViewGroup;

import com.ixneren.photosuite.editor.model.Document;

/**
 * Callbacks a tool uses to reach the editor that hosts it: undo state, mode, saving, dialogs and
 * the toolbar views.
 */
public interface EditorHost2 {

	boolean setUndoable(boolean b);

	void setMode(int newMode);

    void save();

	void closeTool();
	
	/**
	 * The argument type is named k and is passed on as it stands.
	 */
	void showDialog(android.support.v4.app.k dialogFragment);
	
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
