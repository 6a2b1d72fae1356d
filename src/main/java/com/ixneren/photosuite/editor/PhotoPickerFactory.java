/*
 * Builds a PhotoPickerActivity intent builder with search enabled, Facebook permissions from the
 * social provider and a required local base path. The Instagram login restriction and user are
 * applied only when the analytics feature flag is on.
 */
package com.ixneren.photosuite.editor;

import android.content.Context;

import app.startup.FeatureFlags;
import com.ixneren.common.android.Logger;
import com.ixneren.photopicker.PhotoPickerActivity;
import com.ixneren.photosuite.editor.gallery.SocialProviderHolder;

public class PhotoPickerFactory {
    public static PhotoPickerActivity.IntentBuilder createPhotoPicker(Context context, String localBasePath) {
        PhotoPickerActivity.IntentBuilder builder = new PhotoPickerActivity.IntentBuilder(context);
        builder.enableSearch();
        builder.setFacebookPermissions(SocialProviderHolder.getProvider().getFacebookPermissions());
        if (FeatureFlags.isAnalyticsEnabled()) {
            builder.disallowInstagramLogin();
            builder.setInstagramUser(SocialProviderHolder.getProvider().getInstagramUser());
        }
        // Requires a non-null localBasePath, checked through Logger.checkTrue before the path is
        // set.
        Logger.checkTrue(localBasePath != null, "Must supply local path");
        builder.setLocalBasePath(localBasePath);
        return builder;
    }
}
