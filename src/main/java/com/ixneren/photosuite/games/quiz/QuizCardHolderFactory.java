/*
 * Creates the view holder for quiz rows by inflating the quiz row layout against the grid's parent
 * with attachToRoot set to false. The root therefore gets layout params from the parent but is not
 * added to it here, and it is wrapped in a QuizCardHolder.
 */
package com.ixneren.photosuite.games.quiz;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.resources3.LayoutIds;

import com.ixneren.common.android.gallerygrid.RowFactory;
import com.ixneren.common.android.gallerygrid.RowViewHolder;

public class QuizCardHolderFactory extends RowFactory {
  @Override
  public RowViewHolder createViewHolder(ViewGroup parent) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    ViewGroup v = (ViewGroup) inflater.inflate(LayoutIds.photosuite_quiz_gallery_row, parent, false);
    return new QuizCardHolder(v);
  }
}
