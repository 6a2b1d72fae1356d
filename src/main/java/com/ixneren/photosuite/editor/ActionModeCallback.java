/*
 * Drives the contextual action bar shown while documents are selected in the main activity.
 * Creating the mode inflates its menu. Each of the three handled items logs an analytics event and
 * then hands off to the activity. Ending the mode clears the discover selection and drops the
 * activity's stored reference to the mode.
 */
package com.ixneren.photosuite.editor;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import app.resources3.MenuIds;
import app.resources3.ViewIds;

import com.ixneren.common.android.AnalyticsFactory;

class ActionModeCallback implements ActionMode.Callback {
    private final MainActivity activity;

    ActionModeCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(MenuIds.photosuite_editor_activity_main_actionmode, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed here, so nothing is
        // redrawn.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId()==ViewIds.selected_delete) {
            AnalyticsFactory.getAnalytics().trackUserEvent("deleteDocument(s)");
            activity.showDeleteConfirmDialog();
            return true;
        } else if (item.getItemId()==ViewIds.selected_share) {
            AnalyticsFactory.getAnalytics().trackEvent("shareDocument(s)", new String[]{"full"});
            // Share exports every document at full size instead of only the selected ones.
            activity.exportAllDocuments(PhotoExporter.ExportSize.FULL);
            return true;
        } else if (item.getItemId()== ViewIds.menu_reset_to_original) {
            AnalyticsFactory.getAnalytics().trackEvent("drawerItemClicked", new String[]{"reset"});
            activity.showResetConfirmDialog();
            return true;
        }
        // Any other item id returns false, which leaves the click unconsumed.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection first and then resets the activity's handle, so the activity no
        // longer points at the finished mode.
        activity.discoverFragment.clearSelection();
        activity.actionMode = null;
    }
}
