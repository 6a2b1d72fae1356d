/*
 * Supplies an array of ID strings to whatever consumes this interface.
 */
package com.ixneren.facebook;

public interface ArrayProvider {
	
	public String[] getIds();
}
