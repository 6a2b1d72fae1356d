/*
 * Holds EGL state for a rendering thread in two forms: android.opengl display, config and context
 * objects, and the matching EGL10 handles with their EGL10 instance. The constructor fills only
 * the EGL10 side; the android.opengl fields are package-visible and are not set here.
 */
package com.ixneren.common.android.video;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

import javax.microedition.khronos.egl.EGL10;

public class EglState {
  EGLDisplay display;
  EGLConfig config;
  EGLContext context;
  EGL10 egl = null;

  javax.microedition.khronos.egl.EGLDisplay displayHandle;
  javax.microedition.khronos.egl.EGLConfig configHandle;
  javax.microedition.khronos.egl.EGLContext contextHandle;

  EglState(javax.microedition.khronos.egl.EGLContext context, javax.microedition.khronos.egl.EGLDisplay display,
      javax.microedition.khronos.egl.EGLConfig config, EGL10 egl) {
    this.displayHandle = display;
    this.configHandle = config;
    this.contextHandle = context;
    this.egl = egl;
  }
}
