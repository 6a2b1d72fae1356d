/*
 * Contract for a source of Facebook permissions and the current Instagram user.
 */
package com.ixneren.photosuite.editor.gallery;

import com.ixneren.common.android.instagram.InstagramUser;
import com.ixneren.facebook.ArrayProvider;

public interface SocialProvider {
    ArrayProvider getFacebookPermissions();

    InstagramUser getInstagramUser();
}
