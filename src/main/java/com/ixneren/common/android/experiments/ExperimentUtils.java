/*
 * Declares an empty package-private class with no members.
 */
package com.ixneren.common.android.experiments;

class ExperimentUtils {
  
}
