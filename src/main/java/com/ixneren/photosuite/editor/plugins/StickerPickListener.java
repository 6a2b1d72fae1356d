/*
 * Forwards sticker choices from a StickerPickerView to the StickerPlugin through setSticker.
 */
package com.ixneren.photosuite.editor.plugins;

import com.ixneren.common.android.media.model.Sticker;
import com.ixneren.content.packs.ui.StickerPickerView;

class StickerPickListener implements StickerPickerView.StickerSelectionListener {
    final StickerPlugin stickerPlugin;

    StickerPickListener(StickerPlugin stickerPlugin) {
        this.stickerPlugin = stickerPlugin;
    }

    public void onStickerSelected(Sticker sticker) {
        this.stickerPlugin.setSticker(sticker);
    }

    /**
     * A filter choice is not expected from this picker, so it throws IllegalStateException instead
     * of being handled.
     */
    public void onStickerTypeSelected(StickerPickerView.StickerFilter filter) {
        throw new IllegalStateException("Should not happen since we asked the StickersGridController not to include a download extension button");
    }
}
