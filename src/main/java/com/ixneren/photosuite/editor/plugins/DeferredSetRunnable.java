package com.ixneren.photosuite.editor.plugins;

class DeferredSetRunnable implements Runnable {
    final TextToolPlugin tool;
    final int position;

    DeferredSetRunnable(TextToolPlugin tool, int position) {
        this.tool = tool;
        this.position = position;
    }

    @Override
    public void run() {
        // The font toolbar is shown later using the position stored when this runnable was made.
        tool.showSecondaryToolbar(tool.fontToolbar, position);
    }
}
