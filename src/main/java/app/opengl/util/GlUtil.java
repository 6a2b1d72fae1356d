package app.opengl.util;

import android.opengl.GLES20;
import android.opengl.GLU;

import com.ixneren.common.android.Logger;

/**
 * Static helpers for GLES20 calls; each must run on the thread that owns the current GL context.
 */
public abstract class GlUtil {

  public static void clearGlError() {
    // reading the error resets the GL error flag
    GLES20.glGetError();
  }

  /**
   * Relies on the renderer thread's name starting with "GLThread"; a renamed thread fails the
   * check.
   */
  public static void checkGlThread() {
    String threadName = Thread.currentThread().getName();
    Logger.checkTrue(threadName.startsWith("GLThread"),
        "Must perform this from Gl Thread. Current thread [" + threadName + "]");
  }

  /**
   * If "glError" is not 0, throws an exception.
   */
  public static void checkGlError(String glOperation) {
    checkGlErrorLenient(glOperation, false);
  }

  /**
   * If "glError" is not 0, throws an exception if lenient is false, logs an error if lenient is true
   */
  public static void checkGlErrorLenient(String glOperation, boolean lenient) {
    // glGetError returns one pending flag and clears it, so an error raised earlier by an
    // unrelated call is reported under this operation name unless clearGlError ran first.
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      // The code is kept in the message next to the GLU text, so an unknown code still shows up.
      String description = GLU.gluErrorString(error);
      RuntimeException e = new RuntimeException(glOperation + ": glError " + error + ": " + description);
      if (!lenient) {
        throw e;
      } else {
        Logger.warn(TAG, "Lenient check for GL error failed", e);
      }
    }
  }

  /**
   * Compiles the provided shader source.
   *
   * @return A handle to the shader, or 0 on failure.
   */
  public static int compileShader(final int shaderType, final String source) {
    // glCreateShader returns 0 on failure, and so does this method, so callers check one value.
    int shader = GLES20.glCreateShader(shaderType);
    if (shader != 0) {
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compileStatus = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
      if (compileStatus[0] == 0) {
        Logger.error(TAG, "Could not compile shader " + shaderType + ":");
        Logger.error(TAG, GLES20.glGetShaderInfoLog(shader));
        // A shader that failed to compile is deleted here, so a 0 return leaves no handle for the
        // caller to free.
        GLES20.glDeleteShader(shader);
        shader = 0;
      }
    }
    return shader;
  }

  /**
   * Links a vertex shader and a fragment shader together into an OpenGL ES program.
   *
   * @return A handle to the program, or 0 on failure.
   */
  public static int linkProgram(final String vertexShaderSource, final String fragmentShaderSource) {

    final int vertexShaderHandle = compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
    if (vertexShaderHandle == 0) {
      return 0;
    }

    final int fragmentShaderHandle = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
    // The vertex shader compiled above is not deleted on this path.
    if (fragmentShaderHandle == 0) {
      return 0;
    }

    int programHandle = GLES20.glCreateProgram();
    if (programHandle != 0) {
      GLES20.glAttachShader(programHandle, vertexShaderHandle);
      // Throws on a GL error, unlike the compile and link failures, which return 0.
      checkGlError("glAttachShader");
      GLES20.glAttachShader(programHandle, fragmentShaderHandle);
      checkGlError("glAttachShader");
      GLES20.glLinkProgram(programHandle);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(programHandle, GLES20.GL_LINK_STATUS, linkStatus, 0);
      // Compares against GL_TRUE, while compileShader compares against 0; both treat only a
      // nonzero true status as success.
      if (linkStatus[0] != GLES20.GL_TRUE) {
        Logger.error(TAG, "Could not link program: ");
        Logger.error(TAG, GLES20.glGetProgramInfoLog(programHandle));
        GLES20.glDeleteProgram(programHandle);
        programHandle = 0;
      }
    }
    return programHandle;
  }

  private static final String TAG = "a";
}
