// Stand-in for Play services' font provider (authority com.google.android.gms.fonts), which the support library's
// FontsContractCompat asks for downloadable fonts. A query ("name=Lobster&weight=400&italic=1.0&..." or a bare family
// name) is answered with the file https://fonts.gstatic.com/<family, spaces as _>/<weight>[i].ttf, which the content
// server serves from stubs/content/fonts.gstatic.com/; no such file, no row (the caller reports "font not found").
package com.google.android.gms.fonts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * query splits the first selection argument on "&" into a map, with a part that has no "="
 * counting as the name and the weight defaulting to 400. It fetches the file and, when one is
 * found, appends it to files. The row's ids are the file's index in that list, which openFile
 * reads back from the URI's id. Each query fetches again, so the same font gets a new index every
 * time.
 */
public class FontsProvider extends ContentProvider {
  /** The fetched font files; a row's file_id is its index here. */
  private final List<File> files = new CopyOnWriteArrayList<>();

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Map<String, String> query = new HashMap<>();
    for (String pair : selectionArgs[0].split("&")) {
      String[] keyValue = pair.split("=", 2);
      query.put(keyValue.length == 2 ? keyValue[0] : "name", keyValue[keyValue.length - 1]);
    }
    int weight = query.containsKey("weight") ? Integer.parseInt(query.get("weight")) : 400;
    boolean italic = query.containsKey("italic") && Float.parseFloat(query.get("italic")) > 0;
    MatrixCursor cursor = new MatrixCursor(projection);
    File file = fetch(query.get("name").replace(' ', '_') + "/" + weight + (italic ? "i" : "") + ".ttf");
    if (file != null) {
      files.add(file);
      cursor.newRow().add("_id", files.size() - 1).add("file_id", files.size() - 1).add("font_ttc_index", 0)
          .add("font_weight", weight).add("font_italic", italic ? 1 : 0).add("result_code", 0);
    }
    return cursor;
  }

  private File fetch(String path) {
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL("https://fonts.gstatic.com/" + path).openConnection();
      if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
        return null;
      }
      File file = new File(getContext().getCacheDir(), "fonts/" + path);
      file.getParentFile().mkdirs();
      try (InputStream in = connection.getInputStream()) {
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      }
      return file;
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
