package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

/**
 * Adds the Facebook ad rows, one filler in the ordered gallery list.
 */
class TertiaryPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  TertiaryPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.photoLoader.addFacebookAds(rows);
  }
}
