/*
 * Contract for a tab source: a tab count, a page per tab index and each tab's display name.
 */
package com.ixneren.photosuite.editor.gallery;

import android.content.Context;

import com.ixneren.photosuite.editor.TabbedPage;

public interface EditorItemProvider {
    int getCount();

    TabbedPage getItem(int tab);

    String getItemName(Context context, int tab);
}
