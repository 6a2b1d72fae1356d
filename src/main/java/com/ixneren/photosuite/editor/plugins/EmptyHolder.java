/*
 * Declares a package-private class that has no members and no behavior.
 */
package com.ixneren.photosuite.editor.plugins;

class EmptyHolder {

}
