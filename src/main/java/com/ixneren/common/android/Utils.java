/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixneren.common.android;

public final class Utils {
}
