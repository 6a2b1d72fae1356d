/*
 * Defines what an editing tool can ask of the screen hosting it: the image bitmap with its size,
 * scale and on-screen placement, the screen-to-bitmap and image-to-screen matrices, the secondary
 * toolbar containers, undo handling, tips, progress and zoom. PhotoTool reaches the host only
 * through this interface, set in attach, and maps its helpers onto these calls, e.g. setHostMode
 * onto setToolbarHeight.
 */
package com.ixneren.photosuite.editor.plugins;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.photosuite.editor.TweenValue;
import com.ixneren.photosuite.editor.UndoManager;
import com.ixneren.photosuite.editor.model.Document;

public interface ToolHost {

	Bitmap getImageBitmap();
	void invalidateImage();
	String getFrameId();
	String getDocumentId();
	UndoManager getUndoManager();
	int getScreenWidth();
	int getScreenHeight();
	void setImageChangedDuringPlugin(boolean imageChangedDuringPlugin);
	void setZoom(float targetScale, float targetX, float targetY);
	void animateZoom(float targetScale, float targetX, float targetY, TweenValue.TweenListener listener);
	void setImageBitmap(Bitmap bitmap);
	void setBrushSize(int touchSize);
	int getBrushSize();
	void setBrushSizeIndicator(int touchSize);
	void setShowBrushSize(boolean showTouchSize);
	void startActivity(Intent intent);
	void setToolbarHeight(int toolbarHeight);
	void setRotation(float rotation, float rotationCenterX, float rotationCenterY);
	float getImageScale();
	float getImageScreenCenterX();
	float getImageScreenCenterY();
	float getImageScreenWidth();
	float getImageScreenHeight();
	int getImageBitmapWidth();
	int getImageBitmapHeight();
	Document getDocument();
	void setTipText(String tipText);
	void showTip(String tip, float x, float y);
	void setTip(String tip);
	void resetSecondaryToolbar();
	/**
	 * PhotoTool passes a pixel distance first, either a view width or 4 dp while picking a colour,
	 * followed by a screen position.
	 */
	void setImageOffset(int rotation, float x, float y);
	void setCropRect(RectF cropRect);
	void showFragment(android.support.v4.app.DialogFragment fragment);
	void applyCharOption(char key, int value);
	void applyCharText(char key, String value);
	void showProgress();
	void updateUi();
	void invalidateToolbar();
	void finishEditing();
	View getView();
	Matrix getImageOnScreenMapping();
	/**
	 * PhotoTool maps touch points through this matrix to read pixels from the image bitmap.
	 */
	Matrix getScreenToBitmapMapping();
	void hideProgress();
	void showProgressMessage(String message);
	/**
	 * Fits the image into the view with the given padding in pixels, animated.
	 */
	void zoomToFit(int padding);
	void undo();
	void showSecondaryToolbar(boolean animate, boolean reset);
	void invalidate();
	ViewGroup getSecondaryToolbarContainer();
	View getSecondaryToolbarAndShadowContainer();

	void showSecondaryView(View container, View toolbar);
	void hideToolbar();
	void closeToolbar();

	void setHasChanges(boolean hasChanges);
	void refreshUndoMenu();
	/**
	 * PhotoTool calls this with two nulls when a tool starts.
	 */
	void resetUndoState(int[] selectedPlugins, String[] pluginsData);
	void refreshImage();

}
