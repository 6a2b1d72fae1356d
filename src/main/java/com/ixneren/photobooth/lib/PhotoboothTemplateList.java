/*
 * Holds an array of templates parsed from JSON. It grows the array by copying into a new one, with
 * the added templates placed in front.
 */
package com.ixneren.photobooth.lib;

import com.google.gson.Gson;
import com.ixneren.common.Proguard;
import com.ixneren.common.android.LogRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoboothTemplateList implements Proguard.Keep {

	private PhotoboothTemplate[] templates;

	public PhotoboothTemplateList() {
	}

	public PhotoboothTemplateList(PhotoboothTemplate[] templates) {
		this.templates = templates;
	}

	public static PhotoboothTemplateList fromJson(String json) throws JSONException  {
		PhotoboothTemplateList photoboothTemplateList = new PhotoboothTemplateList();
		try {
			JSONObject top = new JSONObject(json);
			// The templates value is read as text and handed to Gson, which builds the array from
			// it.
			String templatesJson = top.getString("templates");
			Gson g = new Gson();
			PhotoboothTemplate[] templates = g.fromJson(templatesJson, PhotoboothTemplate[].class);
			photoboothTemplateList.templates = templates;
			return photoboothTemplateList;
		} catch (JSONException e) {
			// Logs the whole input before rethrowing, so the caller still sees the failure.
			LogRegistry.getLogger().logMessage("json: "+ json);
			throw e;
		}
	}
	
	public void add(PhotoboothTemplate photoboothTemplate) {
		// Prepends: with [A, B], adding C gives [C, A, B]. templates must not be null, and the
		// no-argument constructor leaves it null.
		PhotoboothTemplate[] newTemplates = new PhotoboothTemplate[templates.length+1];
		System.arraycopy(templates, 0, newTemplates, 1, templates.length);
		newTemplates[0] = photoboothTemplate;
		templates = newTemplates;
	}

	public void addAll(PhotoboothTemplateList photoboothTemplateList) {
		PhotoboothTemplate[] newTemplates = new PhotoboothTemplate[templates.length+photoboothTemplateList.getTemplates().length];
		// Existing templates move behind the incoming ones: [A, B] plus [C, D] gives [C, D, A, B].
		System.arraycopy(templates, 0, newTemplates, photoboothTemplateList.getTemplates().length, templates.length);
		for (int i = 0; i < photoboothTemplateList.getTemplates().length; i++) {
			newTemplates[i] = photoboothTemplateList.getTemplates()[i];
		}
		templates = newTemplates;	}

	/**
	 * Returns the array itself, not a copy.
	 */
	public PhotoboothTemplate[] getTemplates() {
		return templates;
	}

}
