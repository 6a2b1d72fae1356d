/*
 * Handles files that begin with a 32-byte checksum text followed by the payload. verify reads the
 * header, computes a checksum over the remaining bytes with FileUtils.computeChecksum and throws
 * ChecksumMismatchException when the two differ regardless of letter case. open returns a stream
 * already past the header for reading the payload. The two are independent, and each opens the
 * file afresh.
 */
package com.ixneren.common.checksum;

import com.ixneren.common.FileUtils;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

/**
 * 
 * This class acts as a wrapper of any file types where the first 32 bytes is just a checksum of the
 * file.
 * 
 * Use this class to verify and extract files of this type.
 * 
 */
public class ChecksumFile {
	private static ChecksumHeader emptyHeader = new ChecksumHeader(new String(new char[32]));
	
	private static class ChecksumHeader {
		private String checksum;
		
		ChecksumHeader(String checksum) {
			this.checksum = checksum;
		}
		
		/**
		 * readFully throws EOFException when the file holds fewer than 32 bytes. The bytes are
		 * decoded with the platform default charset.
		 */
		static ChecksumHeader read(DataInputStream dis) throws IOException {
			byte[] checksumBytes = new byte[32];
			dis.readFully(checksumBytes);
			return new ChecksumHeader(new String(checksumBytes));
		}
		
		String getChecksum() {
			return this.checksum;
		}
		
	}
	
	private String path;

	public ChecksumFile(String filename) {
		this.path = filename;
	}
	
	/**
	 * Skips the header one byte at a time. A file shorter than 32 bytes yields a stream already at
	 * its end rather than an error, and the caller must close the stream.
	 */
	public InputStream open() throws IOException {
		FileInputStream fis = new FileInputStream(this.path);
		for (int i = 0; i < 32; i++) {
			fis.read();
		}
		return fis;
	}
	
	public void verify() throws IOException, NoSuchAlgorithmException {
		FileInputStream fis = new FileInputStream(this.path);
		DataInputStream dis = new DataInputStream(fis);
		try {
			ChecksumHeader header = ChecksumHeader.read(dis);
			String headerChecksum = header.getChecksum();
			// The stream is already past the header, so only the payload is checksummed.
			String computedChecksum = FileUtils.computeChecksum(dis, new byte[8192]);
			if (!headerChecksum.equalsIgnoreCase(computedChecksum)) {
				throw new ChecksumMismatchException(headerChecksum, computedChecksum);
			}
		} finally {
			// Closing dis also closes fis. A close failure is ignored so that it cannot replace
			// the mismatch or read error being thrown.
			try {
				dis.close();
			} catch (IOException e) {}
		}
	}
	
	/**
	 * Extends IOException, so callers catching IOException from verify also catch a mismatch; the
	 * message carries both checksums.
	 */
	public static class ChecksumMismatchException extends IOException {
		public ChecksumMismatchException(String headerChecksum, String computedChecksum) {
			super("Checksum mismatch. Expected [" + headerChecksum + "]. Actual [" + computedChecksum + "].");
		}
	};
}
