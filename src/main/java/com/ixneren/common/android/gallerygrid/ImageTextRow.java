/*
 * Shows a bitmap with a title and subtitle in an ImageTextHolder and passes clicks on the whole
 * row to an optional listener.
 */
package com.ixneren.common.android.gallerygrid;

import android.graphics.Bitmap;
import android.view.View;

public class ImageTextRow extends RowItem implements View.OnClickListener {

    private Bitmap bitmap;
    private String title;
    private String subtitle;
    private View.OnClickListener clickListener = null;

    public ImageTextRow(Bitmap bitmap, String title, String subtitle) {
        super(5);
        this.bitmap = bitmap;
        this.title = title;
        this.subtitle = subtitle;
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * bind registers this row only while clickListener is set. Because the row itself is the
     * registered listener, a later setClickListener with a different listener takes effect without
     * rebinding.
     */
    @Override
    public void onClick(View view) {
        clickListener.onClick(view);
    }

    @Override
    public void bind(RowViewHolder holder) {
        ImageTextHolder imageTextHolder = (ImageTextHolder) holder;
        imageTextHolder.getIcon().setImageBitmap(bitmap);

        imageTextHolder.getName().setText(title);
        imageTextHolder.getDescription().setText(subtitle);
        // Clickability is reset in both branches because the holder may last have been bound for a
        // clickable row.
        if (clickListener == null) {
            imageTextHolder.content.setClickable(false);
            imageTextHolder.content.setOnClickListener(null);
        } else {
            imageTextHolder.content.setClickable(true);
            imageTextHolder.content.setOnClickListener(this);
        }
    }

}
