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
        // The secondary toolbar is shown later, with the height stored when this runnable was made.
        tool.showSecondaryToolbar(tool.secondaryToolbar, position);
    }
}
