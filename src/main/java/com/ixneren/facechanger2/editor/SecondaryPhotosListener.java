package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

/**
 * Adds the content pack sections, one filler in the ordered gallery list.
 */
class SecondaryPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  SecondaryPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.photoLoader.addContentPacks(rows);
  }
}
