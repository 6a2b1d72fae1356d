/*
 * Redraws the host and re-posts host.invalidateRunnable every 200 ms for as long as the tool is
 * started, has a path and is running.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

class RefreshRunnable implements Runnable {
    final PhotoTool host;
    
    RefreshRunnable(PhotoTool host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        if (host.started && host.path != null && host.isRunning()) {
            host.invalidateHost();
            // Keep refreshing the screen
            View view = host.getHost().getView();
            // Removing any pending copy first keeps at most one queued post of the runnable on the
            // view.
            view.removeCallbacks(host.invalidateRunnable);
            view.postDelayed(host.invalidateRunnable, 200);    
        }
    }
}
