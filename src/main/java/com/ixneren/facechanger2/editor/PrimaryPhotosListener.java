/*
 * Section filler that appends the offers section through the shared builder. loadPhotoSources
 * always puts it in the shuffled group, so its position can change between rebuilds.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

class PrimaryPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  PrimaryPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.photoLoader.addOffersSection(rows);
  }
}
