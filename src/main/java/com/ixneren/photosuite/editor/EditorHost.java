/*
 * Lists the callbacks the editor fragment needs from its hosting activity: character-keyed
 * tooltips, progress messages, title and tab changes, the host toolbar and floating button,
 * gallery navigation, export and closing the editor. EditorFragment.getEditorHost casts the
 * activity to this type.
 */
package com.ixneren.photosuite.editor;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.ixneren.common.android.FloatingButton;

public interface EditorHost {

    void showTooltip(char key, int tipTextResId, int tipHeaderResId);

    void showTooltip(char tooltipEditorOption, int tipTextResId);

    void showPopupTooltip(char tooltipUndo, View anchor, int tipTextResId);

    void showVideoTooltip(char tooltipVideo, String videoName);

    void hideProgress();

    void showProgressMessage(String s);

    void setTitleAndTabs(String title, boolean pipToolMode);

    void openGalleryView();

    void showEditorHelp();

    Toolbar getToolbar();

    void exportDocument(String documentId, PhotoExporter.ExportSize size);

    void closeEditorAnimated(boolean showGalleryAnimation, int deselectIndex, boolean finish);

    void startEditorIntent(Intent intent);

    FloatingButton getFab();

    void setHelpPages(int[] helpLayoutRes, String[] helpPageNames);
}
