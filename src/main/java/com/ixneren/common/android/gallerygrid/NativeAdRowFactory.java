/*
 * Builds the holder for native ad rows by inflating the ad row layout without attaching it;
 * NativeAdRow registers this factory as row type 7.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.facebook.LayoutIds;

public class NativeAdRowFactory extends RowFactory {

    @Override
    public RowViewHolder createViewHolder(ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.gallery_row_native_ad, parent, false);

        return new NativeAdHolder((ViewGroup) rowView);
    }

}
