/*
 * Gives tests a media store backed by SQLite. onCreate builds one in-memory database with an
 * images table and a video table of identical columns. Every query, insert, update and delete runs
 * on the table that the Uri's path names. Selections, arguments and sort orders go to SQLite
 * unchanged. onCreate must run before any other call.
 */
package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Android's media store ("content://media/external/images|video/media"), which Robolectric lacks: one table a media
 * type, with the columns the app queries, taking SQL selections and sort orders as the platform's provider does.
 */
public class MediaStoreProvider extends ContentProvider {
  /**
   * Set in onCreate and null until then; its tables and rows last only as long as this provider
   * object.
   */
  private SQLiteDatabase db;

  /** Registers the media store on the emulated device. */
  public static void install() {
    Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    for (String table : new String[] {"images", "video"}) {
      db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
          + " bucket_display_name TEXT, orientation INTEGER DEFAULT 0, datetaken INTEGER, latitude REAL, longitude REAL,"
          + " duration INTEGER)");
    }
    return true;
  }

  private static String table(Uri uri) {
    return uri.getPathSegments().get(1);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    return db.query(table(uri), projection, selection, args, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    // SQLite's new row id (-1 if the insert fails) is appended to the request Uri, so a third row
    // gives .../images/media/3.
    return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
  }

  @Override
  public String getType(Uri uri) {
    // There are no types at this level; MediaStoreFiles answers per picture.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return db.delete(table(uri), selection, args);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return db.update(table(uri), values, selection, args);
  }
}
