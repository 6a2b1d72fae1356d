/*
 * Dismisses the preview dialog held by the given callback, but only while the dialog's activity is
 * still alive and the dialog is showing.
 */
package com.ixneren.content.packs.ui;

import com.ixneren.common.android.AppUtils;

class DismissPreviewRunnable implements Runnable {
    private final PackPreviewCallback previewCallback;

    DismissPreviewRunnable(PackPreviewCallback previewCallback) {
        this.previewCallback = previewCallback;
    }

    @Override
    public void run() {
        if (!AppUtils.isActivityDestroyed(previewCallback.dialog.getActivity()) && previewCallback.dialog.isShowing()) {
            previewCallback.dialog.dismiss();
        }
    }
}
