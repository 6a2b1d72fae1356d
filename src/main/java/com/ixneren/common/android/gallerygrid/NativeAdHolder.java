/*
 * Holder for the layout in which NativeAdRow.bind looks up its ad containers.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;

public class NativeAdHolder extends RowViewHolder {

    public NativeAdHolder(ViewGroup content) {
        super(content);
    }
}
