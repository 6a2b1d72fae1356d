/*
 * Delivers one job event to every listener in the service's listeners collection when run,
 * choosing the callback from the status and casting the untyped payload to what that callback
 * takes.
 */
package com.ixneren.video.rendering;

class ListenerNotifyTask implements Runnable {
  final VideoRenderingService service;
  final VideoRenderingService.JobStatus eventType;
  final String jobId;
  final Object payload;
  final Long durationMs;

  ListenerNotifyTask(VideoRenderingService service, VideoRenderingService.JobStatus eventType, String jobId, Object payload, Long durationMs) {
    this.service = service;
    this.eventType = eventType;
    this.jobId = jobId;
    this.payload = payload;
    this.durationMs = durationMs;
  }

  @Override
  public void run() {
    for (VideoRenderingService.RenderListener listener : service.listeners) {
      // A null eventType throws NullPointerException at this switch, and a status outside these
      // four cases reaches no callback.
      switch (eventType) {
        case CANCELLED:
          listener.onCancelled(jobId);
          break;
        case ERROR:
          // ERROR expects payload to be a Throwable; a payload of any other non-null type throws
          // ClassCastException here.
          listener.onError(jobId, (Throwable) payload);
          break;
        case FINISHED:
          listener.onFinished(jobId);
          break;
        case PROGRESS:
          // PROGRESS needs a non-null Integer payload and a non-null durationMs, because both are
          // unboxed for onProgress(String, int, long); either one null throws
          // NullPointerException.
          listener.onProgress(jobId, (Integer) payload, durationMs);
          break;
      }
    }
  }
}
