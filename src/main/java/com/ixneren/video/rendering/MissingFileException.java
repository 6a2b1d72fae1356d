/*
 * A MuxException for a file that was not found; its message is "File not found: " followed by the
 * path, which filePath also keeps.
 */
package com.ixneren.video.rendering;

@SuppressWarnings("serial")
public class MissingFileException extends MuxException {
	private String filePath;
	
	public MissingFileException(String filePath) {
		super("File not found: " + filePath, "UserVideoFileNotFound", null);
		this.filePath = filePath;
	}
}
