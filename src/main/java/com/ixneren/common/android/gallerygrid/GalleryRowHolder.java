/*
 * Holder whose content view GalleryRow.bind fills with item views.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public class GalleryRowHolder extends RowViewHolder {
    public GalleryRowHolder(ViewGroup content) {
        super(content);
    }
}
