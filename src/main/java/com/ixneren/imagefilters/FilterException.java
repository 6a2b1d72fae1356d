package com.ixneren.imagefilters;

/**
 * Signifies that the filter required failed.
 */
public class FilterException extends Exception {

  public FilterException() {
  }

  public FilterException(String detailMessage) {
    super(detailMessage);
  }

  public FilterException(Throwable throwable) {
    super(throwable);
  }

}
