/*
 * Holds an array of photobooth templates, filled by Gson from JSON. add and addAll grow it by
 * building a new array with the new entries placed in front.
 */
package com.ixneren.face.manipulation.photobooth;

import com.google.gson.Gson;
import com.ixneren.common.Proguard;
import com.ixneren.common.android.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoboothTemplateList implements Proguard.Keep {
  private PhotoboothTemplate[] templates;
  
  public PhotoboothTemplateList(PhotoboothTemplate[] templates) {
    this.templates = templates;
  }
  
  // gson constructor
  public PhotoboothTemplateList(){}
  
  public PhotoboothTemplate[] getTemplates() {
    return templates;
  }

  /**
   * org.json parses the outer object, then the "templates" member's text is passed to Gson as an
   * array. A JSONException logs the full input and is rethrown. Exceptions thrown by Gson are not
   * caught here.
   */
  public static PhotoboothTemplateList fromJson(String json) throws JSONException {
    PhotoboothTemplateList result = new PhotoboothTemplateList();
    try {
      JSONObject jsonObject = new JSONObject(json);
      Gson gson = new Gson();
      result.templates = gson.fromJson(jsonObject.getString("templates"), PhotoboothTemplate[].class);
    } catch (JSONException e) {
      ErrorLogger.getInstance().log("json: " + json);
      throw e;
    }
    return result;
  }

  /**
   * Prepends, so [A, B] plus C becomes [C, A, B]. templates must already be non-null.
   */
  public void add(PhotoboothTemplate photoboothTemplate) {
    PhotoboothTemplate[] newList = new PhotoboothTemplate[templates.length + 1];
    System.arraycopy(templates, 0, newList, 1, templates.length);
    newList[0] = photoboothTemplate;
    templates = newList;
  }

  /**
   * The other list's entries come first in their own order, then the existing ones. For example,
   * [A, B] plus [C, D] gives [C, D, A, B].
   */
  public void addAll(PhotoboothTemplateList photoboothTemplateList) {
    PhotoboothTemplate[] newList = new PhotoboothTemplate[templates.length + photoboothTemplateList.getTemplates().length];
    System.arraycopy(templates, 0, newList, photoboothTemplateList.getTemplates().length, templates.length);
    for (int i=0; i<photoboothTemplateList.getTemplates().length; i++) {
      newList[i] = photoboothTemplateList.getTemplates()[i];
    }
    templates = newList;
  }
}
