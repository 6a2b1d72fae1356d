/*
 * A Robolectric shadow of Settings.Secure. Every lookup goes to the default shadow, except a
 * missing ANDROID_ID, which gets a fixed value.
 */
package testsupport;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/** The emulated device's secure settings, with the ANDROID_ID that every device has. */
@Implements(Settings.Secure.class)
public class DeviceSecureSettings extends ShadowSettings.ShadowSecure {
  @Implementation
  protected static String getString(ContentResolver resolver, String name) {
    String value = ShadowSettings.ShadowSecure.getString(resolver, name);
    // Only a null ANDROID_ID is replaced. A stored value, or any other name, passes through
    // unchanged.
    return value == null && Settings.Secure.ANDROID_ID.equals(name) ? "5a7e0c1d2b3f4e60" : value;
  }
}
