/*
 * Routes a tap on a face palette item to the plugin, passing the adapter position that was stored
 * in the holder when it was last bound.
 */
package com.ixneren.facechanger2.plugin;

import android.view.View;

class FaceItemClickListener implements View.OnClickListener {
    final FaceSwapPlugin.FaceViewHolder holder;
    final FaceSwapPlugin outer;

    FaceItemClickListener(FaceSwapPlugin.FaceViewHolder holder, FaceSwapPlugin outer) {
        this.holder = holder;
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        outer.onPaletteItemSelected(holder.position);
    }
}
