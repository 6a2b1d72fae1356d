/*
 * Immutable holder of three strings, set once in the constructor and returned as given by first,
 * second and third.
 */
package com.ixneren.common.android.billing;

/**
 * The app's billing public key, split into three parts.
 */
public class KeyParts {
  private final String first;
  private final String second;
  private final String third;

  public KeyParts(String first, String second, String third) {
    this.first = first;
    this.second = second;
    this.third = third;
  }

  public String first() {
    return first;
  }

  public String second() {
    return second;
  }

  public String third() {
    return third;
  }
}
