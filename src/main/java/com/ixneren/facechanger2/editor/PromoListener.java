/*
 * Section filler that adds the games promo row through the editor, which creates the row on first
 * use and appends that same instance on every later call.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

class PromoListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  PromoListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.addGamesPromo(rows);
  }
}
