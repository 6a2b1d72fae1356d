/*
 * Asks the editor host to close the editor, passing fixed arguments.
 */
package com.ixneren.photosuite.editor;

class ShowEditorRunnable implements Runnable {
    private final EditorFragment host;

    ShowEditorRunnable(EditorFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.getEditorHost().closeEditorAnimated(true, 0, false);
    }
}
