package com.ixneren.video.rendering;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The client that connects and can send request for video rendering to
 * the VideoRenderingService.
 * 
 * After bind() the external connection is notified of connection changes. 
 * Use getService() to get the VideoRenderingService instance.
 */
public class VideoRenderingServiceClient {
  boolean bound = false;
  private boolean bindRequested = false;
  private ServiceConnection internalConnection = new RendererServiceConnection(this);
  VideoRenderingService service;
  ServiceConnection externalConnection;
    
  /**
   * Starts the video rendering service.
   */
  public static void startService(Context context) {
    // Uses the application context so the started service is not tied to a short-lived caller
    // context such as an Activity.
    context = context.getApplicationContext();
    Intent startIntent = new Intent(context, VideoRenderingService.class);
    context.startService(startIntent);
  }
  
  /**
   * @return true if this client is bound to the video rendering service
   */
  public boolean isBound() {
    return bound;
  }
  
  /**
   * Binds this client to the VideoRenderingService.
   * 
   * @param context
   * @param serviceConnection the optional external connection with the service
   */
  public void bind(Context context, ServiceConnection serviceConnection) {
    // Stored before bindService so RendererServiceConnection can forward the connect callback;
    // null means no forwarding.
    externalConnection = serviceConnection;
    Intent intent = new Intent(context, VideoRenderingService.class);
    // BIND_AUTO_CREATE creates the service if needed; bound turns true only later, in the
    // connection callback.
    bindRequested = context.bindService(intent, internalConnection, Context.BIND_AUTO_CREATE);
  }

  /**
   * Unbinds this client from the service. Do not use the service after calling this
   */
  public void unbind(Context context) {
    // Cleared first so no further connection callbacks reach the caller.
    externalConnection = null;
    // unbindService on a connection that is not bound throws IllegalArgumentException, hence the
    // guard.
    if (bindRequested) {
      context.unbindService(internalConnection);
      bindRequested = false;
      bound = false;
    }
  }
  
  /**
   * @return the VideoRenderingService instance, after calling bind(). Can be null if not bound
   * (wait until getService is notified via the external service connection passed in bind)
   */
  public VideoRenderingService getService() {
    return service;
  }
  
}
