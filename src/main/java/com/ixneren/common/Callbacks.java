package com.ixneren.common;

/**
 * Callback types handed to asynchronous operations.
 */
public class Callbacks {

  /**
   * Receives the result of one operation.
   */
  public interface Callback<T> {
    /**
     * Has a single abstract method, so a lambda or method reference can implement it.
     */
    void onResult(T result);
  }
}
