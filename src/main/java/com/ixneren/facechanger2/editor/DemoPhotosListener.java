/*
 * Section filler that appends the demo photo section to the gallery rows through the editor's
 * shared builder, passing the static thumbnail and name arrays.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.facechanger2.R;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

class DemoPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  DemoPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    // The thumbnail and name arrays each hold four entries in the same order, so keep them paired
    // when editing either one.
    owner.photoLoader.addDemoPhotos(rows, R.string.demo_photos_title, FaceChangerEditor.demoPhotoThumbs, FaceChangerEditor.demoPhotoNames, true);
  }
}
