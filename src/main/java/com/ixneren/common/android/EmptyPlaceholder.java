/*
 * Declares a package-private class with no fields, methods or behavior.
 */
package com.ixneren.common.android;

class EmptyPlaceholder {

}
