/*
 * Text with optional per-language variants: getCurrentLocaleString looks up the default locale's
 * language code, such as "de", in perLanguage and falls back to text when no entry exists.
 */
package com.ixneren.photosuite.games.quiz.model;

import com.ixneren.common.Proguard;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MultilanguageString implements Proguard.Keep {
  private Map<String, String> perLanguage = new HashMap<String, String>();
  private String text;

  public  MultilanguageString() {

  }

  public String getCurrentLocaleString(){
    String language = Locale.getDefault().getLanguage();
    String ret = perLanguage.get(language);
    if(ret != null) {
      return ret;
    }
    return text;
  }

  /**
   * Leaves perLanguage empty, so lookups always return this text.
   */
  public MultilanguageString(String text) {
    this.text = text;
  }
}
