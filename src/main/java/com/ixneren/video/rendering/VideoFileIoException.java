/*
 * An IOException subtype that declares no fields or constructors of its own.
 */
package com.ixneren.video.rendering;

import java.io.IOException;

@SuppressWarnings("serial")
public class VideoFileIoException extends IOException {

}
