/*
 * Lays out one horizontal row of a gallery grid with a fixed number of columns, each slot holding
 * an optional GalleryItem. bind clears the holder's content, inflates each item's layout (or a
 * plain View for an unset slot), and gives the children equal widths with spacing between them.
 * Only then does it ask each item to bind its own view. The nested item classes form a chain of
 * bindView overrides: GalleryItem wires click handling, ImageItem picks an image source and
 * overlay, and subclasses add a caption, annotation, selection marker or button styling on top.
 */
package com.ixneren.common.android.gallerygrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources.DrawableIds;
import com.ixneren.facebook.LayoutIds;
import app.resources.ViewIds;
import com.ixneren.common.android.ThemeUtils;
import com.ixneren.common.android.image.ImageDownloader;

import java.io.File;
import java.net.URL;

public class GalleryRow extends RowItem {

    /**
     * Base for a grid cell: it holds the layout resource that GalleryRow inflates for it and the
     * listeners applied when it is bound.
     */
    public static class GalleryItem {

        private int layoutRes;
        private View.OnClickListener clickListener = null;
        private View.OnLongClickListener onLongClickListener = null;

        public GalleryItem(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public void setOnClickListener(View.OnClickListener listener) {
            this.clickListener = listener;
        }

        public void setOnLongClickListener(View.OnLongClickListener listener) {
            this.onLongClickListener = listener;
        }

        /**
         * setOnClickListener makes a view clickable, but passing null does not switch that off, so
         * clickability is set explicitly from whether a click listener exists. Subclasses call
         * this first and then fill their own child views.
         */
        protected void bindView(View viewGroup) {
            viewGroup.setOnClickListener(clickListener);
            viewGroup.setOnLongClickListener(onLongClickListener);

            viewGroup.setClickable(!(clickListener == null));

        }
    }

    /**
     * Expects an image id or a layout res as a parameter
     */
    public static class ImageItem extends GalleryItem {

        private ImageDownloader imageLoader;
        private long imageId;
        private int imageRes;
        private File file;
        private URL url;
        private Bitmap bitmap;
        private int rotation;
        private int overlayRes;

        protected ImageItem(int layoutRes, ImageDownloader imageLoader, long imageId) {
            super(layoutRes);
            this.imageLoader = imageLoader;
            this.imageId = imageId;
        }

        protected ImageItem(int layoutRes, int imageRes) {
            super(layoutRes);
            this.imageRes = imageRes;
        }

        public ImageItem(ImageDownloader imageLoader, long imageId) {
            this(com.ixneren.facebook.LayoutIds.gallery_row_items_image, imageLoader, imageId);
        }

        public ImageItem(int imageRes) {
            this(com.ixneren.facebook.LayoutIds.gallery_row_items_image, imageRes);
        }

        /**
         * Only the file is set here, so when the path does not exist bindView moves past the zero
         * id and zero resource to its later sources.
         */
        protected ImageItem(int layoutRes, ImageDownloader imageLoader, String path) {
            super(layoutRes);
            this.imageLoader = imageLoader;
            this.file = new File(path);
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        @Override
        protected void bindView(View viewGroup) {
            super.bindView(viewGroup);

            ImageView imageView = (ImageView) viewGroup.findViewById(app.resources.ViewIds.image);

            // Sources are tried in a fixed order: an existing file, then a non-zero media store
            // id, a non-zero drawable resource, a bitmap, a URL, and finally the missing-thumbnail
            // drawable. A file path that no longer exists falls through to the next source rather
            // than failing.
            if (file != null && file.exists()) {
                imageLoader.clearMemory();
                imageLoader.loadFile(file.getAbsolutePath(), imageView);
            } else if (imageId != 0) {
                imageLoader.loadMediaStore(imageId, imageView);
            } else if (imageRes != 0) {
                imageView.setImageResource(imageRes);
            } else if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else if (url != null) {
                imageLoader.load(url.toExternalForm(), imageView);
            } else {
                imageView.setImageResource(DrawableIds.gallery_missing_thumbnail);
            }

            // Rotation is applied whatever the source; it stays 0 unless setRotation was called.
            imageView.setRotation(rotation);

            ImageView overlayView = (ImageView) viewGroup.findViewById(app.resources.ViewIds.overlay);

            // Layouts without an overlay view are skipped; when the view is present it is hidden
            // while overlayRes is 0.
            if (overlayView != null) {
                if (overlayRes == 0) {
                    overlayView.setVisibility(View.GONE);
                } else {
                    overlayView.setVisibility(View.VISIBLE);
                    overlayView.setImageResource(overlayRes);
                }
            }
        }

    }

    /**
     * Image plus caption, using the extension layout, which must contain a title view; a null text
     * hides the caption.
     */
    public static class TextItem extends ImageItem {
        private String text;

        public TextItem(int imageRes, String text) {
            super(com.ixneren.facebook.LayoutIds.gallery_row_items_extension, imageRes);
            this.text = text;
        }

        @Override
        protected void bindView(View viewGroup) {
            super.bindView(viewGroup);

            TextView textView = (TextView) viewGroup.findViewById(app.resources.ViewIds.title);

            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Media-store image with an optional text and an optional icon; each is hidden when absent
     * (null text, resource 0).
     */
    public static class AnnotatedImageItem extends ImageItem {

        private String annotation;
        private int annotationRes;

        public AnnotatedImageItem(ImageDownloader imageLoader, long imageId, String annotation, int annotationRes) {
            super(LayoutIds.gallery_row_items_annotated_image, imageLoader, imageId);
            this.annotation = annotation;
            this.annotationRes = annotationRes;
        }

        @Override
        protected void bindView(View viewGroup) {
            super.bindView(viewGroup);

            TextView annotationTextView = (TextView) viewGroup.findViewById(ViewIds.annotation_text);

            if (annotation != null) {
                annotationTextView.setVisibility(View.VISIBLE);
                annotationTextView.setText(annotation);
            } else {
                annotationTextView.setVisibility(View.GONE);
            }

            ImageView annotationImageView = (ImageView) viewGroup.findViewById(ViewIds.annotation_image);

            if (annotationRes != 0) {
                annotationImageView.setVisibility(View.VISIBLE);
                annotationImageView.setImageResource(annotationRes);
            } else {
                annotationImageView.setVisibility(View.GONE);
            }
        }
    }

    public static class SelectableImageItem extends ImageItem {

        private boolean selected = false;
        /**
         * selectedView is the marker from the most recent bind. setSelected updates it in place,
         * so toggling needs no rebind; before the first bind only the flag is stored, and bindView
         * applies it.
         */
        private View selectedView;

        public SelectableImageItem(ImageDownloader imageLoader, String path, boolean selected) {
            super(LayoutIds.gallery_row_items_selectable_image, imageLoader, path);
            this.selected = selected;
        }

        @Override
        protected void bindView(View viewGroup) {
            super.bindView(viewGroup);

            selectedView = viewGroup.findViewById(ViewIds.selected);

            selectedView.setVisibility(this.selected ? View.VISIBLE : View.GONE);
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            if (selectedView != null) {
                selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    public static class ButtonItem extends GalleryItem {
        /**
         * A null backgroundColor makes bind fall back to the theme's accent color.
         */
        Integer backgroundColor;
        int iconRes = 0;
        String text = null;

        public ButtonItem(int iconRes) {
            this(iconRes, null);
        }

        public void setBackgroundColor(int color) {
            this.backgroundColor = color;
        }

        public ButtonItem(String text) {
            this(0, text);
        }

        public ButtonItem(int iconRes, String text) {
            super(LayoutIds.gallery_row_items_button);
            this.iconRes = iconRes;
            this.text = text;
        }

        @Override
        protected void bindView(View viewGroup) {
            super.bindView(viewGroup);

            ImageView iconView = (ImageView) viewGroup.findViewById(ViewIds.icon);
            TextView textView = (TextView) viewGroup.findViewById(ViewIds.text);
            View background = viewGroup.findViewById(ViewIds.background);

            // A missing icon (0) or text (null) hides its view.
            if (iconRes == 0) {
                iconView.setVisibility(View.GONE);
            } else {
                iconView.setImageResource(iconRes);
            }

            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
            }

            if (backgroundColor != null) {
                background.setBackgroundColor(backgroundColor);
            } else {
                background.setBackgroundColor(ThemeUtils.getAccentColor(viewGroup.getContext()));
            }
        }


    }

    /**
     * views holds the children created by the latest bind, one per column. An itemHeight of -1
     * makes each cell square.
     */
    private View views[];
    private int columns;
    private GalleryItem[] items;
    private int spacing = 0;
    private int itemHeight = -1;

    public GalleryRow(int columns) {
        super(1);

        this.columns = columns;
        this.items = new GalleryItem[columns];
    }

    /**
     * items has exactly columns slots, so i must be between 0 and columns - 1 or an
     * ArrayIndexOutOfBoundsException is thrown; a slot left null stays empty.
     */
    public void setItem(int i, GalleryItem item) {
        this.items[i] = item;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    @Override
    public void bind(RowViewHolder holder) {

        ViewGroup content = ((GalleryRowHolder) holder).content;
        // The holder may be reused from another row, so its old children are removed before new
        // ones are added.
        content.removeAllViews();
        views = new View[columns];

        int totalWidth = holder.getTopMargin();
        // The available width is read from the holder's getTopMargin() and shared equally after
        // the gaps. For example, 300 px, 3 columns and spacing 6 give (300 - 12) / 3 = 96 px per
        // cell; integer division drops any remainder.
        int itemWidth = (totalWidth - (this.columns - 1) * this.spacing) / this.columns;

        for (int i = 0; i < this.columns; i++) {
            GalleryItem item = items[i];
            View childView;
            // An empty slot still gets a plain View, so later columns keep their positions.
            if (item == null) {
                childView = new View(content.getContext());
            } else {
                // Inflating against content without attaching gives the child layout params of
                // content's type; the cast below needs content to be a LinearLayout.
                childView = LayoutInflater.from(content.getContext()).inflate(items[i].layoutRes, content, false);
            }
            views[i] = childView;
            content.addView(childView);

            // set margins
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView.getLayoutParams();
            layoutParams.width = itemWidth;
            if (this.itemHeight == -1) {
                layoutParams.height = itemWidth;
            } else {
                layoutParams.height = this.itemHeight;
            }
            // Only columns after the first get a left margin, so the gaps total (columns - 1) *
            // spacing, matching the width calculation.
            layoutParams.setMargins(i == 0 ? 0 : this.spacing, 0, 0, 0);
        }

        // Items bind only after every child has been added and sized.
        for (int i = 0; i < this.columns; i++) {
            if (items[i] != null) {
                items[i].bindView(views[i]);
            }
        }
    }

    /**
     * Predicts the cell width from a full row width, also removing the row factory's horizontal
     * padding on both sides. For example, width 1080, padding 16, 3 columns and spacing 8 give
     * (1080 - 32 - 16) / 3 = 344.
     */
    public static int computeItemWidth(Context context, int totalWidth, int columns, int spacing) {
        return (totalWidth - (RowFactory.getHorizontalPadding(context) * 2) - ((columns - 1) * spacing)) / columns;
    }
}
