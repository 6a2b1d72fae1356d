package com.ixneren.photosuite.editor;

import java.util.List;

/**
 * Calls a tabbed screen receives from its host; consumeBack returns true when the page handled
 * back.
 */
public interface TabbedPage {
    public void setActive(boolean active);

    public void onShown();

    public List<String> getItemNames();

    public int getTotalCount();

    public void clearSelection();

    public void onHidden();

    public void refresh();

    boolean consumeBack();
}
