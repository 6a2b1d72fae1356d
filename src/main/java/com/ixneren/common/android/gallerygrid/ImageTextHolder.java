/*
 * Holds the icon, name and description views of an image-and-text row. They are looked up once
 * when the holder is created, so ImageTextRow.bind can set them directly through the getters; the
 * content layout must contain all three ids.
 */
package com.ixneren.common.android.gallerygrid;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.ViewIds;

public class ImageTextHolder extends RowViewHolder {

    private ImageView icon;
    private TextView name;
    private TextView description;

    public ImageTextHolder(ViewGroup content) {
        super(content);

        icon = (ImageView) content.findViewById(ViewIds.icon);
        name = (TextView) content.findViewById(ViewIds.name);
        description = (TextView) content.findViewById(ViewIds.description);
    }

    public TextView getDescription() {
        return description;
    }

    public ImageView getIcon() {
        return icon;
    }

    public TextView getName() {
        return name;
    }
}
