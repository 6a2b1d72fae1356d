/*
 * Section filler that appends the photo source sections. loadPhotoSources places it according to
 * the document count, and in the shuffled group only when there are three or more documents.
 */
package com.ixneren.facechanger2.editor;

import com.ixneren.common.android.gallerygrid.RowItem;
import com.ixneren.photosuite.editor.gallery.PhotoSectionBuilder;

import java.util.List;

class RecentPhotosListener implements PhotoSectionBuilder.SectionsFiller {
  final FaceChangerEditor owner;

  RecentPhotosListener(FaceChangerEditor editor) {
    this.owner = editor;
  }

  @Override
  public void fillSections(List<RowItem> rows) {
    owner.photoLoader.addPhotoSourceSections(rows);
  }
}
