package com.ixneren.common.android;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;

/**
 * A helper for navigation drawers that helps also managing the navigation listener.
 */
public class NavigationDrawerHelper implements NavigationView.OnNavigationItemSelectedListener {

    /** The main activity. */
    protected final AppCompatActivity activity;
    /** The drawer's layout object. */
    protected final DrawerLayout drawerLayout;
    /** The drawer's menu items layout object. */
    protected final NavigationView navigationView;

    /**
     * Optional; a true result from it closes the drawer.
     */
    protected MenuItem.OnMenuItemClickListener menuItemClickListener;

    public NavigationDrawerHelper(AppCompatActivity activity, int drawerId, int navigationViewId) {
        this.drawerLayout = (DrawerLayout) activity.findViewById(drawerId);
        this.navigationView = (NavigationView) activity.findViewById(navigationViewId);
        this.activity = activity;
        // This object is the default listener; a listener set later replaces it, and then the
        // click listener below is no longer called.
        setNavigationListener(this);
    }

    public void setNavigationListener(NavigationView.OnNavigationItemSelectedListener listener) {
        navigationView.setNavigationItemSelectedListener(listener);
    }

    /**
     * Locks the navigation drawer in a closed position, and prevents the navigation drawer from opening.
     */
    public void lockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Unlocks the navigation drawer.
     */
    public void unlockDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * @return true iff the navigation drawer is currently open.
     */
    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawers();
    }

    public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        drawerLayout.setDrawerListener(drawerListener);
    }

    /**
     * Sets the specified item in the navigation drawer as the current item.
     * It will be distinguished from the other menu items by a colored background.
     */
    public void setCheckedItem(int id) {
        navigationView.setCheckedItem(id);
    }

    /**
     * Set a callback for when a menu item in the navigation menu is clicked.
     *
     * @param listener the listener to set or null to remove.
     */
    public void setMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
    // Always returns false, so the menu item is not shown as selected by this handler.
    if(menuItemClickListener != null && menuItemClickListener.onMenuItemClick(menuItem)) {
        closeDrawer();
        }
        return false;
    }
}
