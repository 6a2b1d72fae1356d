package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.ixneren.facechanger2.IxnerenApplication;

/** The app on a device where storage access was granted on an earlier run: granted before the app starts. */
public class StorageGrantedApp extends IxnerenApplication {
  @Override
  public void onCreate() {
    shadowOf(this).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    super.onCreate();
  }
}
