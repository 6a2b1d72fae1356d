/*
 * Contract for pages shown as discover tabs. DiscoverFragment implements it by passing each call
 * to every tab.
 */
package com.ixneren.photosuite.editor;

import java.util.List;

public interface TabbedPage {
    public void refresh(boolean clearCache);

    public void onLayoutReady();

    public List<String> getItemNames();

    public int getTotalCount();

    public void clearSelection();

    public void scrollToTop();

    public void refresh();

    boolean isAdShowing();
}
