/*
 * Serves as the bitmap cache's size calculator: for each path it returns the sample size that
 * BitmapLoader computes with the host tool's context.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.bitmapio.BaseBitmapCache;
import com.ixneren.photosuite.editor.BitmapLoader;

class StringResolver implements BaseBitmapCache.SizeCalculator {
    final PhotoTool host;
    
    StringResolver(PhotoTool host) {
        this.host = host;
    }
    
    @Override
    public int computeSize(String bitmapPath) {
        return BitmapLoader.computeSampleSize(host.getContext(), bitmapPath);    
    }
}
