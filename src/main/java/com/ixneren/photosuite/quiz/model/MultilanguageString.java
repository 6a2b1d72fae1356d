/*
 * Stores a fallback text and a map from language code to text, and picks the entry matching the
 * default locale's language at call time.
 */
package com.ixneren.photosuite.quiz.model;

import com.ixneren.common.android.Proguard.Keep;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MultilanguageString implements Keep {

	private String text;
	
	private Map<String, String> perLanguage = new HashMap<String, String>();
	
	public MultilanguageString() {
	}

	public MultilanguageString(String text) {
		this.text = text;
	}
	
	public String getCurrentLocaleString() {
		String currentLanguage = Locale.getDefault().getLanguage();
		String result = perLanguage.get(currentLanguage);
		// A language with no entry, or one mapped to null, falls back to the text, which is null
		// after the no-argument constructor.
		if (result == null) {
			result = this.text;
		}
		
		return result;
	}
}
