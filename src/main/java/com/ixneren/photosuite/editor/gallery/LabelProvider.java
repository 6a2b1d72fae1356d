/*
 * Contract for a source of a title, a subtitle and a description string.
 */
package com.ixneren.photosuite.editor.gallery;

public interface LabelProvider {
    String getTitle();

    String getSubtitle();

    String getDescription();
}
