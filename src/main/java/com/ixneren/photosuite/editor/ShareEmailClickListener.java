/*
 * Positive-button handler for the share-with-Ixneren dialog: it composes an email from string
 * resources through AppUtils.sendEmail and attaches the first shared Uri.
 */
package com.ixneren.photosuite.editor;

import android.content.DialogInterface;
import android.net.Uri;

import app.resources3.StringIds;

import com.ixneren.common.android.AppUtils;

import java.util.List;

class ShareEmailClickListener implements DialogInterface.OnClickListener {
    final IxnerenShareHandler owner;

    final List uris;

    ShareEmailClickListener(IxnerenShareHandler handler, List list) {
        owner = handler;
        uris = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int c) {
        // Only uris.get(0) is attached, so the list must hold at least one Uri; an empty list
        // throws IndexOutOfBoundsException.
        AppUtils.sendEmail(
                owner.activity,
                owner.activity.getResources().getString(
                        StringIds.share_with_ixneren_email_subject),
                owner.activity.getResources().getString(
                        StringIds.share_with_ixneren_email_body),
                (Uri) uris.get(0), owner.activity.getResources().getString(
                        StringIds.send), "feedback@photo-editor.example");
    }
}
