package testsupport;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The media store that also opens each picture's file, as Android does for a picture and its thumbnail. */
public class MediaStoreFiles extends MediaStoreProvider {
  /** Registers the media store on the emulated device. */
  public static void install() {
    Robolectric.setupContentProvider(MediaStoreFiles.class, MediaStore.AUTHORITY);
  }

  /** Lists a picture file in the media store, as the media scanner does. */
  public static void add(File picture, String mimeType) {
    ContentValues values = new ContentValues();
    values.put(MediaStore.Images.Media.DATA, picture.getPath());
    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
    // The picture's path needs a folder: getParentFile() is null for a bare file name.
    values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, picture.getParentFile().getName());
    RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
  }

  /** A column of the picture that the Uri names (.../media/ID); null for a Uri of a whole table. */
  private String column(Uri uri, String column) {
    // A single picture's path is external/images/media/ID, four segments; fewer name a whole
    // table, which has no one row.
    if (uri.getPathSegments().size() < 4) {
      return null;
    }
    // The last segment is matched as _id; no such row gives null.
    try (Cursor row = query(uri, new String[] {column}, "_id = ?", new String[] {uri.getLastPathSegment()}, null)) {
      return row.moveToFirst() ? row.getString(0) : null;
    }
  }

  @Override
  public String getType(Uri uri) {
    return column(uri, MediaStore.Images.Media.MIME_TYPE);
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // Opened read-only whatever mode is asked for.
    return ParcelFileDescriptor.open(new File(column(uri, MediaStore.Images.Media.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
  }
}
