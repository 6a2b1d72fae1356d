package com.ixneren.photosuite.editor;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import app.resources3.LayoutIds;
import app.resources3.StringIds;

import com.ixneren.common.android.ShareBuilder;

import java.util.List;

/**
 * After a share completes, this asks whether to also send the result to Ixneren by email. It is
 * only added as a share target when the debug overlay flag is on.
 */
final class IxnerenShareHandler implements
        ShareBuilder.ShareCompletionListener {
    final Activity activity;

    IxnerenShareHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShared(ShareBuilder shareBuilder, List<Uri> uris) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(activity.getLayoutInflater().inflate(
                LayoutIds.photosuite_share_with_ixneren_dialog, null));
        // Title, no-thanks (negative) button and confirm (positive) button. The confirm button
        // passes the shared URIs on to the email handler.
        builder.setTitle(StringIds.share_with_ixneren_title);
        builder.setNegativeButton(StringIds.no_thanks, new NoThanksClickListener(this));
        builder.setPositiveButton(StringIds.informal_confirm, new ShareEmailClickListener(
                this, uris));
        builder.show();
    }
}
