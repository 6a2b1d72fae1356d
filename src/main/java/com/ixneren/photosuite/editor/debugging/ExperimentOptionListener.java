/*
 * Stores the tapped variant for one experiment, dismisses the variant picker, and reopens the
 * active-experiments picker so several experiments can be changed in a row.
 */
package com.ixneren.photosuite.editor.debugging;

import android.content.Context;
import android.content.DialogInterface;

import com.ixneren.common.android.experiments.ExperimentList.ExperimentId;
import com.ixneren.common.android.experiments.Experiments;

final class ExperimentOptionListener implements DialogInterface.OnClickListener {
  final String[] options;
  final Context context;
  final ExperimentId experimentId;

  ExperimentOptionListener(String[] options, Context context, ExperimentId experimentId) {
    this.options = options;
    this.context = context;
    this.experimentId = experimentId;
  }

  @Override
  public void onClick(DialogInterface dialog, int index) {
    String newOption = options[index];
    // The index maps straight into options, whose entry 0 is the default variant, so picking it
    // stores the default explicitly.
    Experiments.setVariant(context, experimentId, newOption);
    dialog.dismiss();
    DebugCommands.showActiveExperiments(context);
  }
}
