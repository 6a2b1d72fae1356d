/*
 * Parses the JSON text of a custom image list into a type string and an array of file names.
 */
package com.ixneren.photopicker;

import com.google.gson.Gson;
import com.ixneren.common.android.LogRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageListJson {
  private String type;
  private String[] files;
  
  public String[] getFiles() {
    return files;
  }

  public static ImageListJson parse(String json) throws JSONException {
    ImageListJson result = new ImageListJson();
    try {
      JSONObject jsonObject = new JSONObject(json);
      result.type = jsonObject.getString("type");
      
      Gson gson = new Gson();
      // The files entry is read as text and then decoded a second time with Gson into a String[].
      String files = jsonObject.getString("files");
      String[] fileNames = gson.fromJson(files, String[].class);
      
      result.files = fileNames;
    
      return result;
    } catch (JSONException e) {
      // A missing key or malformed text logs the whole input and rethrows, so callers still get
      // the JSONException.
      LogRegistry.getLogger().logMessage("json: " + json);
      throw e;
    }
  }
}
