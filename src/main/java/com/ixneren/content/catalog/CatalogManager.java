package com.ixneren.content.catalog;

import android.content.Context;

import com.google.gson.Gson;
import com.ixneren.common.IoUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Holds the catalog built into the app: the asset catalog.json, read once on first use.
 */
public class CatalogManager {
  private static final String CATALOG_ASSET = "catalog.json";

  /**
   * Holds the application context, so no Activity is kept alive. The context passed to later
   * getInstance calls is not used.
   */
  private static CatalogManager instance;

  private Context context;
  private Catalog catalog;

  private CatalogManager(Context context) {
    this.context = context;
  }

  public static synchronized CatalogManager getInstance(Context context) {
    if (instance == null) {
      instance = new CatalogManager(context.getApplicationContext());
    }
    return instance;
  }

  /**
   * Synchronized so that two first calls at the same time read the file once.
   */
  public synchronized Catalog getCatalog() {
    if (catalog == null) {
      catalog = loadCatalog();
    }
    return catalog;
  }

  private Catalog loadCatalog() {
    Reader reader = null;
    try {
      reader = new InputStreamReader(context.getAssets().open(CATALOG_ASSET), "UTF-8");
      Catalog loaded = new Gson().fromJson(reader, Catalog.class);
      // Items name their pack through the pack that lists them.
      for (ContentPack pack : loaded.getAllContentPacks()) {
        for (ContentItem item : pack.getItems()) {
          // Always overwrites any pack id that the catalog data gives the item.
          item.contentPackId = pack.getId();
        }
      }
      return loaded;
    } catch (IOException e) {
      // The catalog ships with the app, so failing to read it is a build error.
      throw new IllegalStateException("Can't read " + CATALOG_ASSET, e);
    } finally {
      IoUtils.closeQuietly(reader);
    }
  }
}
