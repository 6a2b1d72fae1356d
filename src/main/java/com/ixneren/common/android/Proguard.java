package com.ixneren.common.android;

/**
 * Marker interfaces only: a class opts in by implementing one of them.
 */
public final class Proguard {

    public interface KeepMethods {
        // All methods will preventively not renamed by Proguard.
    }

    public interface Keep {
        // All method names and member names will preventively not renamed by Proguard.
    }
}
