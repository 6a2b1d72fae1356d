/*
 * Runs a subclass's work() on the current thread with its own OpenGL ES 2 context made current on
 * a 1x1 pbuffer surface. The context is created from the display, config and parent context held
 * in EglState, and shares objects with that parent. The EGL14 or EGL10 API is chosen by whether
 * eglState.egl is null. The surface and context are released in finally blocks, and any Throwable
 * from setup or work() goes to onError() and then to the exception logger.
 */
package com.ixneren.common.android.video;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLSurface;

import app.opengl.util.GlUtil;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import javax.microedition.khronos.egl.EGL10;

abstract class EglPrefetchTask implements Runnable {
  private static final String logTag = "F";

  private EglState eglState;

  EglPrefetchTask(EglState eglState) {
    this.eglState = eglState;
  }

  /**
   * Both branches keep the same order: create a sharing context, create the pbuffer, make both
   * current, call work(), then unbind and destroy whatever was created.
   */
  private void runWithPbufferSurface() {
    if (eglState.egl == null) {
      EGLContext context = null;
      EGLSurface surface = null;
      try {
        int[] createContextAttributes = {
          EGL14.EGL_CONTEXT_CLIENT_VERSION,
          2,
          EGL14.EGL_NONE,
        };
        // Passing the state's context as the share context lets work() see the textures and
        // buffers created in that context.
        context = EGL14.eglCreateContext(eglState.display, eglState.config, eglState.context, createContextAttributes, 0);
        int[] pbufferAttributes =
            new int[] {
              EGL14.EGL_WIDTH, 1,
              EGL14.EGL_HEIGHT, 1,
              EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_TEXTURE_RGBA,
              EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_TEXTURE_2D,
              EGL14.EGL_NONE
            };
        surface = EGL14.eglCreatePbufferSurface(eglState.display, eglState.config, pbufferAttributes, 0);
        GlUtil.checkGlError("eglCreatePbufferSurface");
        // A failed make-current throws before work() runs; the finally block still releases the
        // surface and context.
        if (!EGL14.eglMakeCurrent(eglState.display, surface, surface, context)) {
          throw new RuntimeException("EGL14.eglMakeCurrent failed");
        }
        work();
      } finally {
        // Unbinding comes before destruction so the thread keeps nothing current; the null checks
        // cover a failure part way through creation.
        EGL14.eglMakeCurrent(
            eglState.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != null) {
          EGL14.eglDestroySurface(eglState.display, surface);
        }
        if (context != null) {
          EGL14.eglDestroyContext(eglState.display, context);
        }
      }
    } else {
      javax.microedition.khronos.egl.EGLContext context = null;
      javax.microedition.khronos.egl.EGLSurface surface = null;
      try {
        int[] createContextAttributes = {
          EGL14.EGL_CONTEXT_CLIENT_VERSION,
          2,
          EGL14.EGL_NONE,
        };
        context =
            eglState.egl.eglCreateContext(
                eglState.displayHandle, eglState.configHandle, eglState.contextHandle, createContextAttributes);
        // Unlike the EGL14 branch, this pbuffer requests no texture format or target.
        int[] pbufferAttributes =
            new int[] {
                EGL14.EGL_WIDTH, 1,
                EGL14.EGL_HEIGHT, 1,
                EGL14.EGL_TEXTURE_TARGET, EGL14.EGL_NO_TEXTURE,
                EGL14.EGL_TEXTURE_FORMAT, EGL14.EGL_NO_TEXTURE,
                EGL14.EGL_NONE
            };
        surface = eglState.egl.eglCreatePbufferSurface(eglState.displayHandle, eglState.configHandle, pbufferAttributes);
        GlUtil.checkGlError("eglCreatePbufferSurface");
        if (!eglState.egl.eglMakeCurrent(eglState.displayHandle, surface, surface, context)) {
          throw new RuntimeException("egl10.eglMakeCurrent failed");
        }
        work();
      } finally {
        eglState.egl.eglMakeCurrent(
            eglState.displayHandle, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        if (surface != null) {
          eglState.egl.eglDestroySurface(eglState.displayHandle, surface);
        }
        if (context != null) {
          eglState.egl.eglDestroyContext(eglState.displayHandle, context);
        }
      }
    }
  }

  @Override
  public void run() {
    // Names the thread after the task's toString() so the closing log line identifies it.
    Thread.currentThread().setName(toString());
    Logger.info(logTag, "Started");

    try {
      runWithPbufferSurface();
    } catch (Throwable t) {
      onError();
      LogRegistry.getLogger().logException(t);
    }

    Logger.info(logTag, "Ended prefetch thread [" + Thread.currentThread().getName() + "]");
  }

  /**
   * Subclasses override this to react to a failure in setup or in work().
   */
  protected void onError() {
    // noop by default
  }

  /**
   * Called with the task's pbuffer context current; that context and surface are destroyed as soon
   * as it returns.
   */
  abstract void work();
}
