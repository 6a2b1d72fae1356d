/*
 * Parses the Graph API photos response and feeds PhotoListener callbacks. A failed request yields
 * onError with the SDK's message. A successful one yields onEmpty for an empty data array, or one
 * onPhoto per entry. onFinished follows each of these outcomes, including a JSON parse error.
 */
package com.ixneren.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.ixneren.common.android.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PhotosResponseHandler implements GraphRequest.Callback {
    final FacebookUtil.PhotoListener listener;

    PhotosResponseHandler(FacebookUtil.PhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        try {
            if(response.getError() == null) {
                JSONObject result = response.getJSONObject();
                JSONArray photos = result.getJSONArray("data");
                Logger.info(FacebookUtil.PhotoListener.tag, "Got: " + photos.length() + " pictures.");
                if (photos.length() == 0) {
                    listener.onEmpty();
                } else {
                    for (int i = 0; i < photos.length(); i++) {
                        JSONObject pic = photos.getJSONObject(i);
                        // The thumbnail "picture" goes in as url and "source" as largeUrl. If a
                        // later entry fails to parse, the earlier onPhoto calls have already been
                        // delivered before onError.
                        listener.onPhoto(pic.getString("picture"), pic.getString("source"));
                    }
                }
            } else {
                listener.onError(response.getError().getErrorMessage());
            }
        } catch(JSONException e) {
            // A missing key or malformed entry ends the loop here and reports the parser's
            // message.
            listener.onError(e.getLocalizedMessage());
        }
        // Runs after onError as well, so listeners must handle receiving both.
        listener.onFinished();
    }
}
