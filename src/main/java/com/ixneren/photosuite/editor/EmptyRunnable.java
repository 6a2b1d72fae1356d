/*
 * Runnable that does nothing when run.
 */
package com.ixneren.photosuite.editor;

class EmptyRunnable implements Runnable {
    private final MainActivity activity;

    EmptyRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {}
}
