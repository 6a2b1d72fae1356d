/*
 * Exposes the service's cancelled flag as a Condition2, reading it anew on each isSatisfied call
 * so a renderer that polls it sees a cancellation once the flag is set.
 */
package com.ixneren.video.rendering;

import com.ixneren.common.sync.Condition2;

class ServiceCancellationChecker implements Condition2 {
  final VideoRenderingService service;

  ServiceCancellationChecker(VideoRenderingService service) {
    this.service = service;
  }

  @Override
  public boolean isSatisfied() {
    return service.cancelled.get();
  }
}
