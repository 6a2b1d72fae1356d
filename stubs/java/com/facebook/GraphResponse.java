// Stand-in for the Facebook SDK's Graph response (com.facebook.GraphResponse): the JSON body, or the error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
  private final JSONObject jsonObject;
  private final FacebookRequestError error;

  GraphResponse(JSONObject jsonObject, FacebookRequestError error) {
    this.jsonObject = jsonObject;
    this.error = error;
  }

  public FacebookRequestError getError() {
    return error;
  }

  public JSONObject getJSONObject() {
    return jsonObject;
  }
}
