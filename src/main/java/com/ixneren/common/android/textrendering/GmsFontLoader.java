/*
 * Fetches fonts from the downloadable-fonts provider through the support library's
 * FontsContractCompat, either asynchronously with a callback or by blocking for a Typeface. Both
 * paths build the same request: a FontQuery turns a name, weight, italic flag, a fixed width of
 * 100 and best-effort matching into the provider's query string, and a FontRequest adds the
 * provider authority, package and certificate ids. The asynchronous path runs on a single lazily
 * started background thread shared by every request.
 */
package com.ixneren.common.android.textrendering;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.provider.FontRequest;
import android.support.v4.provider.FontsContractCompat;

import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

public class GmsFontLoader {
  private static final String TAG = "a";
  private Handler handler = null;

  /**
   * Builder for the provider query; optional values left unset are omitted from the string.
   */
  private static class FontQuery {

    private String name;
    private Float width = null;
    private Integer weight = null;
    private boolean italic = false;
    private Boolean bestEffort = null;

    FontQuery(String name) {
      this.name = name;
    }

    /**
     * Accepts only values strictly between 0 and 1000; anything else throws
     * IllegalArgumentException before any request is made.
     */
    FontQuery setWidth(float width) {
      if (width <= 0 || width >=1000) {
        throw new IllegalArgumentException("Width must be between 0 and 1000 (exclusive)");
      }
      this.width = width;
      return this;
    }

    FontQuery setItalic(boolean italic) {
      this.italic = italic;
      return this;
    }

    FontQuery setWeight(int weight) {
      if (weight <= 0 || weight >=1000) {
        throw new IllegalArgumentException("Weight must be between 0 and 1000 (exclusive)");
      }
      this.weight = weight;
      return this;
    }

    FontQuery setBestEffort(boolean bestEffort) {
      this.bestEffort = bestEffort;
      return this;
    }

    /**
     * With nothing but a name set, the bare name is the query. Otherwise the parts join as
     * key=value pairs, e.g. name "Foo", weight 700, width 100, italic:
     * "name=Foo&weight=700&width=100.0&italic=1.0&besteffort=true"; width prints as a float and
     * italic is sent as 1.0.
     */
    String toQueryString() {

      if (weight == null && width == null &&
              !italic && bestEffort == null) {
        return name;
      }

      StringBuilder s = new StringBuilder();

      s.append("name=").append(name);

      if (weight != null) {
        s.append("&weight=").append(weight);
      }

      if (width != null) {
        s.append("&width=").append(width);
      }

      if (italic) {
        s.append("&italic=").append(1.0f);
      }

      if (bestEffort != null) {
        s.append("&besteffort=").append(bestEffort);
      }

      return s.toString();

    }
  }

  private static GmsFontLoader instance = null;

  public static GmsFontLoader getInstance() {
    if (instance == null) {
      instance = new GmsFontLoader();
    }
    return instance;
  }

  /**
   * Started once and never stopped; the Looper of the "fonts" thread backs the handler given to
   * requestFont.
   */
  private Handler getHandler() {
    if (handler == null) {
      HandlerThread handlerThread = new HandlerThread("fonts");
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
    }
    return handler;
  }

  /**
   * Returns at once and the result reaches callback; a weight outside 1 to 999 throws here
   * instead.
   */
  public void loadFontAsync(Context context, String fontName, int weight, boolean italic,
                            FontsContractCompat.FontRequestCallback callback) {
    final FontQuery query = new FontQuery(fontName);
    query.setWidth(100)
            .setWeight(weight)
            .setItalic(italic)
            .setBestEffort(true);
    String queryString = query.toQueryString();
    Logger.info(TAG, "Requesting a font. Query: " + queryString);
    FontRequest request = new FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            queryString,
            app.resources.FontCertIds.com_google_android_gms_fonts_certs);
    FontsContractCompat.requestFont(context, request, callback, getHandler());
  }

  /**
   * Blocks the calling thread on fetchFonts; any exception during fetch or build is logged and
   * null is returned.
   */
  public Typeface loadFont(Context context, String fontName, int weight, boolean italic) {
    final FontQuery query = new FontQuery(fontName);
    query.setWidth(100)
            .setWeight(weight)
            .setItalic(italic)
            .setBestEffort(true);
    String queryString = query.toQueryString();
    Logger.info(TAG, "Requesting a font. Query: " + queryString);
    FontRequest request = new FontRequest(
            "com.google.android.gms.fonts",
            "com.google.android.gms",
            queryString,
            app.resources.FontCertIds.com_google_android_gms_fonts_certs);

    Typeface typeface = null;
    try {
      typeface = FontsContractCompat.buildTypeface(context, null,
              FontsContractCompat.fetchFonts(context, null, request).getFonts());
    } catch (Exception e) {
      LogRegistry.getLogger().logException(e);
    }
    return typeface;
  }

}
