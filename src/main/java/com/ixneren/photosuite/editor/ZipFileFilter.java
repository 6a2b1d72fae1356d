/*
 * File filter that accepts names ending in "zip". The match is case-sensitive, so "A.ZIP" is
 * rejected.
 */
package com.ixneren.photosuite.editor;

import java.io.File;
import java.io.FilenameFilter;

final class ZipFileFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.endsWith("zip");
    }
}
