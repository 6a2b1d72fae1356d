/*
 * Passes the clicked item's id to MainActivity.handleMenuItem and returns its answer, which tells
 * the menu whether the click was consumed.
 */
package com.ixneren.photosuite.editor;

import android.view.MenuItem;

class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
       int id = menuItem.getItemId();
        return activity.handleMenuItem(id);
    }
}
