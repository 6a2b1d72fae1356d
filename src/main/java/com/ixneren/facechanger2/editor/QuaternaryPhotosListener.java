/*
 * Section filler that appends the in-app purchase promotion through the shared builder;
 * loadPhotoSources always puts it in the shuffled group.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

class QuaternaryPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  QuaternaryPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.photoLoader.addIapPromotion(rows);
  }
}
