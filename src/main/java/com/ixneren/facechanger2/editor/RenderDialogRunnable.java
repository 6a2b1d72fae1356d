/*
 * Shows the render progress bottom sheet for the controller, unless one is already showing, so
 * repeated posts never open a second dialog. It closes the banner ad, inflates the dialog layout,
 * and stores the progress bar, the dialog and the status text on the controller, where
 * RenderProgressListener reads them. Cancel and outside touches lead to cancelRender,
 * notify-when-done closes the editor, and the activity menu is disabled.
 */
package com.ixneren.facechanger2.editor;

import android.view.View;
import android.widget.TextView;

import com.ixneren.common.android.BottomSheet;
import com.ixneren.common.android.RoundProgressBar;
import com.ixneren.facechanger2.R;

class RenderDialogRunnable implements Runnable {
  final MakingOfController owner;

  RenderDialogRunnable(MakingOfController makingOfController) {
    this.owner = makingOfController;
  }

  @Override
  public void run() {
    if (owner.progressDialog == null || !owner.progressDialog.isShowing()) {
      owner.getActivity().closeBannerAd(true);
      BottomSheet.Builder builder = new BottomSheet.Builder(owner.context);
      builder.setCancelable(false);
      builder.setTitleRes(R.string.share_making_of_video);
      View dialogView = owner.getActivity().getLayoutInflater().inflate(R.layout.dialog_render_and_share, null);
      builder.setCustomView(dialogView);
      // progressBar is set before builder.show assigns progressDialog, so progress callbacks that
      // see a showing dialog also find a non-null bar.
      owner.progressBar = (RoundProgressBar) dialogView.findViewById(R.id.render_progress_bar);
      owner.progressBar.setTextColor(0xff333333);
      owner.progressBar.setAccentColor(owner.context.getResources().getColor(R.color.primary_dark));
      builder.setOutsideTouchListener(new DialogDismissListener(this));
      owner.progressDialog = builder.show();
      owner.statusText = (TextView) dialogView.findViewById(R.id.render_progress_bar_text);
      dialogView.findViewById(R.id.render_cancel).setOnClickListener(new CancelClickListener(this));
      dialogView.findViewById(R.id.render_notify_when_done).setOnClickListener(new NotifyWhenDoneClickListener(this));
      owner.getActivity().setMenuEnabled(false);
    }
  }
}
