// Stand-in for the Facebook SDK's Graph request method (com.facebook.HttpMethod).
package com.facebook;

public enum HttpMethod {
  /**
   * Only GET here, while the SDK's enum also has POST and DELETE.
   */
  GET
}
