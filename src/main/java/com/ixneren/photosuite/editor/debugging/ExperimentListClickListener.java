/*
 * Handles a tap in the active-experiments picker by dismissing it and opening the variant picker
 * for the ExperimentId at the tapped index.
 */
package com.ixneren.photosuite.editor.debugging;

import android.content.Context;
import android.content.DialogInterface;

import com.ixneren.common.android.experiments.ExperimentList.ExperimentId;

import java.util.List;

final class ExperimentListClickListener implements DialogInterface.OnClickListener {
  final List items;
  final Context context;

  ExperimentListClickListener(List items, Context context) {
    this.items = items;
    this.context = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int index) {
    dialog.dismiss();
    // items must hold ExperimentId values in the order their names were shown, since the index is
    // used directly.
    String experimentName = ((ExperimentId) items.get(index)).name();
    DebugCommands.showExperimentOptions(context, ExperimentId.valueOf(experimentName));
  }
}
