/*
 * Checks that StringIds.app_name holds the same resource id as the generated R.string.app_name
 * field, and that both resolve to the app's name in Robolectric's resources.
 */
package app.resources3;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringIdsTest {

  @Test
  public void literalIdAndGeneratedFieldResolveToTheSameString() {
    Context context = RuntimeEnvironment.getApplication();
    assertEquals(com.ixneren.facechanger2.R.string.app_name, StringIds.app_name);
    assertEquals("Face Changer 2", context.getString(StringIds.app_name));
    assertEquals(context.getString(com.ixneren.facechanger2.R.string.app_name), context.getString(StringIds.app_name));
  }
}
