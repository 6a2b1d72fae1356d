/*
 * Handles a click on the sticker plugin's plus button by tracking a "stickerClick" analytics event
 * tagged PLUS, then calling StickerPlugin.openStickerDownload.
 */
package com.ixneren.photosuite.editor.plugins;

import android.view.View;

import com.ixneren.common.android.AnalyticsFactory;

class PlusButtonClickListener implements View.OnClickListener {
    final StickerPlugin stickerPlugin;

    PlusButtonClickListener(StickerPlugin stickerPlugin) {
        this.stickerPlugin = stickerPlugin;
    }

    public void onClick(View view) {
        AnalyticsFactory.getAnalytics().trackEvent("stickerClick", new String[]{"PLUS"});
        this.stickerPlugin.openStickerDownload();
    }
}
