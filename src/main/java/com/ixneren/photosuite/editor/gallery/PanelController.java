/*
 * Contract for a panel set up with a context, host, editor and document URI, then shown, hidden,
 * paused, stopped and queried for visibility.
 */
package com.ixneren.photosuite.editor.gallery;

import android.content.Context;

import com.ixneren.photosuite.editor.EditorFragment;
import com.ixneren.photosuite.editor.EditorHost;

public interface PanelController {
    void init(Context context, EditorHost host, EditorFragment editor, String documentUri);

    void onStop();

    void onPause();

    void show();

    void hide();

    boolean isVisible();
}
