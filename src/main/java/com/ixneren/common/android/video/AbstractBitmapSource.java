/*
 * Declares an abstract BitmapSource subclass that adds no members or behavior.
 */
package com.ixneren.common.android.video;

public abstract class AbstractBitmapSource extends BitmapSource {

}
