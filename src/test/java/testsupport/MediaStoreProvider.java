package testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * MediaStore's provider for the pictures a test adds (Robolectric has none): image rows newest first with the
 * columns asked for (_id, _data, bucket_display_name; others empty), and each picture's file, which Android
 * also hands out as its thumbnail.
 */
public class MediaStoreProvider extends ContentProvider {
  private final List<File> pictures = new ArrayList<>();

  public static MediaStoreProvider install() {
    return Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
  }

  public void add(File picture) {
    pictures.add(picture);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    for (int id = pictures.size(); id > 0; id--) {
      File picture = pictures.get(id - 1);
      MatrixCursor.RowBuilder row = cursor.newRow();
      for (String column : projection) {
        row.add(column.equals(MediaStore.Images.Media._ID) ? (Object) id
            : column.equals(MediaStore.Images.Media.DATA) ? picture.getPath()
            : column.equals(MediaStore.Images.Media.BUCKET_DISPLAY_NAME) ? picture.getParentFile().getName() : null);
      }
    }
    return cursor;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    return ParcelFileDescriptor.open(pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1),
        ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public String getType(Uri uri) {
    return "image/*";
  }

  @Override
  public boolean onCreate() {
    return true;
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
