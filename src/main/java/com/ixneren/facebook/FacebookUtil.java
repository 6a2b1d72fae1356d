/*
 * Wraps Facebook SDK calls: a login check based on the current access token, an abstract listener
 * that fetches a user's uploaded photos through the Graph API, and an immutable holder for profile
 * fields. loadPhotos sends an asynchronous GET and hands the reply to PhotosResponseHandler. That
 * handler then drives the listener's onPhoto, onEmpty, onError and onFinished callbacks.
 */
package com.ixneren.facebook;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.ixneren.common.Proguard;

public class FacebookUtil {

    public static abstract class PhotoListener {
        protected static final String tag = "a";
        public abstract void onFinished();
        public abstract void onError(String errorMessage);
        public abstract void onEmpty();
        public abstract void onPhoto(String url, String largeUrl);

        public void loadPhotos(String facebookUserId, String accessToken) {
            Bundle params = new Bundle();
            // PhotosResponseHandler reads exactly these two keys from each entry, so dropping
            // either makes getString throw and the listener gets onError.
            params.putString("fields", "source,picture");
            // Uses the SDK's current access token and the path /{userId}/photos/uploaded.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + facebookUserId + "/photos/uploaded", params, HttpMethod.GET, new PhotosResponseHandler( this ) );
            // Returns at once; the callbacks arrive later, when the SDK completes the request.
            request.executeAsync();
        }
    }

    /**
     * Only tests that a current token exists, not whether it has expired.
     */
    public static boolean isLoggedIn(){
        return AccessToken.getCurrentAccessToken() != null;
    }

    public static class UserData implements Proguard.Keep {
        private String id;
        private String email;
        private String displayName;
        private String gender;
        private String birthday;
        private String ageRange;
        private String timeZone;
        private String currency;

        /**
         * Parameter order differs from field order: displayName is second and email third, so
         * positional calls must follow this signature.
         */
        public UserData(String id, String displayName, String email, String gender, String birthday, String ageRange, String timeZone, String currency) {
            this.id = id;
            this.displayName = displayName;
            this.email = email;
            this.gender = gender;
            this.birthday = birthday;
            this.ageRange = ageRange;
            this.timeZone = timeZone;
            this.currency = currency;
        }

        public String getId() {
            return id;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getEmail() {
            return email;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getAgeRange() {
            return ageRange;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getCurrency() {
            return currency;
        }


    }
}
