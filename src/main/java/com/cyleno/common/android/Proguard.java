package com.cyleno.common.android;

/**
 * Marker interfaces applied to classes we want Proguard to ignore.
 */
public final class Proguard {
	/**
	 * Marker interface inform Proguard to ignore all methods in the classes that implement this interface.
	 */
	public interface KeepMethods {}
	
	/**
	 * Marker interface inform Proguard to ignore all the class, including its methods and its fields.
	 */
	public interface Keep {}
}
