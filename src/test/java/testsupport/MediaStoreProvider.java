package testsupport;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;

/**
 * MediaStore's provider (Robolectric has none): image and video rows in SQLite tables, queried with the caller's
 * columns, selection and order as the system provider does; each row's file, which Android also hands out as its
 * thumbnail. {@link #add} adds a picture as the media scanner would.
 */
public class MediaStoreProvider extends ContentProvider {
  private SQLiteDatabase db;
  private long taken;

  public static MediaStoreProvider install() {
    return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  /** Adds the picture, in the bucket of its folder's name, taken after the pictures added before it. */
  public Uri add(File picture) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, picture.getAbsolutePath());
    values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, picture.getParentFile().getName());
    values.put(MediaStore.Images.Media.DATE_TAKEN, ++taken);
    return insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    for (String table : new String[] {"images", "video"}) {
      db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, mime_type TEXT,"
          + " bucket_display_name TEXT, orientation INTEGER DEFAULT 0, datetaken INTEGER DEFAULT 0)");
    }
    return true;
  }

  /** content://media/external/images/media[/id] → table "images". */
  private static String table(Uri uri) {
    return uri.getPathSegments().get(1);
  }

  private static String byId(Uri uri, String selection) {
    return uri.getPathSegments().size() > 3 ? "_id=" + ContentUris.parseId(uri) : selection;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    return db.query(table(uri), projection, byId(uri, selection), args, null, null, sortOrder);
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return db.update(table(uri), values, byId(uri, selection), args);
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return db.delete(table(uri), byId(uri, selection), args);
  }

  @Override
  public String getType(Uri uri) {
    return table(uri).equals("images") ? "image/jpeg" : "video/mp4";
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    try (Cursor c = query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
      if (!c.moveToFirst()) {
        throw new FileNotFoundException(uri.toString());
      }
      return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
    }
  }
}
