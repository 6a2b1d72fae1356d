/*
 * Launches MainActivity from the package's launch intent without granting storage, then walks its
 * dialogs: the explanation dialog's positive button leads to a permission request, the test
 * answers that request with denials, and the positive button of the second dialog must finish the
 * activity.
 */
package com.ixneren.photosuite.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import app.resources3.StringIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.WithContentServer;

/** MainActivity on a device where the user has not given the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class StoragePermissionTest extends WithContentServer {
  static String message(AlertDialog dialog) {
    // Reads the dialog's message text through its shadow; a null dialog makes this throw.
    return shadowOf(dialog).getMessage().toString();
  }

  @Test
  public void refusedStoragePermissionIsExplainedAndTheAppExits() {
    Application app = RuntimeEnvironment.getApplication();
    MainActivity main = Robolectric.buildActivity(MainActivity.class,
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(StringIds.permission_explain_read_external_storage), message(ask));
    ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Idling runs the posted permission request so getLastRequestedPermission has something to
    // return.
    shadowOf(Looper.getMainLooper()).idle();

    ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
    // Robolectric shows no system permission dialog, so the result is delivered by hand with both
    // entries denied.
    main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
        new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
    AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(main.getString(StringIds.permission_explain_mandatory_storage), message(refused));
    refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
  }
}
