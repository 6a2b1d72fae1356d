package com.ixneren.common;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	/**
	 * Joins with exactly one separator between parts: "a/" plus "/b" gives "a/b". Only one leading
	 * separator is removed from each part. Works for URLs too.
	 */
	public static String joinPath(String path, String... parts) {
		StringBuilder builder = new StringBuilder(path);
		for (String part : parts) {
			// On an empty builder, lastIndexOf and length - 1 are both -1, so "" plus "a" gives
			// "a" with no slash.
			if (builder.lastIndexOf("/") != builder.length() - 1) {
				builder.append('/');
			}
			// Only one slash is stripped, so "a" plus "//b" gives "a//b".
			builder.append(part.startsWith("/") ? part.substring(1) : part);
		}
		return builder.toString();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/**
	 * Deletes a file, or a directory with all its contents. Returns false for a null or missing
	 * path.
	 */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		return delete(new File(path));
	}

	/**
	 * Children go first because File.delete fails on a directory that is not empty. Their results
	 * are ignored.
	 */
	private static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Also false for a missing path, since there is nothing to remove.
		return file.delete();
	}

	/**
	 * Ignores each result, so failures are silent.
	 */
	public static void deleteFiles(String... paths) {
		for (String path : paths) {
			deleteFile(path);
		}
	}

	/**
	 * mkdir and mkdirs return false when the directory already exists, so false does not always
	 * mean failure.
	 */
	public static boolean createDirectory(String path, boolean recursive) {
		File dir = new File(path);
		if (recursive) {
			return dir.mkdirs();
		} else {
			return dir.mkdir();
		}
	}

	/**
	 * The part after the last '/', e.g. "a.png" for "http://host/dir/a.png".
	 */
	public static String getFileName(String path) {
		// Without a '/', lastIndexOf is -1 and the whole path is returned. Backslashes are not
		// separators here.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * The text after the last dot of the file name, without the dot; "" when there is none.
	 */
	public static String getExtension(String path) {
		// The dot is searched for in the file name only, so "dir.v2/file" has no extension.
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}

	/**
	 * The path without the extension of its file name: "dir/a.png" gives "dir/a".
	 */
	public static String getNameWithoutExtension(String path) {
		String extension = getExtension(path);
		// The extra 1 drops the dot. With no extension, the path comes back unchanged.
		return extension.isEmpty() ? path : path.substring(0, path.length() - extension.length() - 1);
	}

	public static String getParentPath(String path) {
		// Null when the path has no parent part, e.g. "a.png".
		return new File(path).getParent();
	}

	public static String readTextFile(String path) throws IOException {
		return readFileAsString(path, new byte[8192]);
	}

	/**
	 * The buffer only sets the chunk size; its old contents are overwritten.
	 */
	public static String readFileAsString(String path, byte[] buffer) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			return readStream(in, buffer);
		} finally {
			in.close();
		}
	}

	public static String readStreamAsString(InputStream in) throws IOException {
		return readStream(in, new byte[8192]);
	}

	/**
	 * Reads until end of stream as UTF-8 text, without closing the stream. The buffer length sets
	 * the chunk size, so the buffer must not be empty.
	 */
	public static String readStream(InputStream in, byte[] buffer) throws IOException {
		// Bytes are collected before decoding, so a UTF-8 character split across two chunks still
		// decodes whole.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		int n;
		while ((n = in.read(buffer, 0, buffer.length)) != -1) {
			bytes.write(buffer, 0, n);
		}
		return new String(bytes.toByteArray(), "UTF-8");
	}

	public static void writeText(String path, String contents) throws IOException {
		Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
				path), "UTF-8"));
		out.write(contents);
		out.close();
	}

	/**
	 * Writes the whole stream to the file at path and closes the stream.
	 */
	public static void copyStream(InputStream in, String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		// The finally block closes both streams, the output first.
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public static void copyFile(String fromPath, String toPath) throws IOException {
		copyStream(new FileInputStream(fromPath), toPath);
	}

	public static void moveFile(String fromPath, String toPath) throws IOException {
		// renameTo signals failure only by returning false, so that becomes an exception here.
		if (!new File(fromPath).renameTo(new File(toPath))) {
			throw new IOException("Can't move " + fromPath + " to " + toPath);
		}
	}

	public static String computeMd5(String path) throws IOException {
		FileInputStream in = new FileInputStream(path);
		try {
			return computeChecksum(in, new byte[8192]);
		} finally {
			in.close();
		}
	}

	/**
	 * The MD5 of the rest of the stream as 32 lowercase hex digits. The stream is not closed.
	 */
	public static String computeChecksum(InputStream in, byte[] buffer) throws IOException {
		MessageDigest md5;
		try {
			// The checked NoSuchAlgorithmException is wrapped so callers handle only IOException.
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
		int n;
		while ((n = in.read(buffer)) != -1) {
			md5.update(buffer, 0, n);
		}
		StringBuilder hex = new StringBuilder();
		for (byte b : md5.digest()) {
			// Formatter treats a Byte as unsigned 8 bits, so -1 prints as "ff", always two digits.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	/**
	 * The files and directories in a directory; with recursive, those of its subdirectories too.
	 * Null when path is not a directory.
	 */
	public static File[] listFiles(String path, boolean recursive) {
		File[] files = new File(path).listFiles();
		if (!recursive || files == null) {
			return files;
		}
		List<File> all = new ArrayList<File>();
		for (File file : files) {
			all.add(file);
			// Depth first: each directory is followed directly by its own contents.
			if (file.isDirectory()) {
				for (File child : listFiles(file.getPath(), true)) {
					all.add(child);
				}
			}
		}
		return all.toArray(new File[all.size()]);
	}

	public static void unzip(String zipPath, String outputDir, boolean overwrite) throws IOException {
		unzip(new FileInputStream(zipPath), outputDir, overwrite);
	}

	/**
	 * Extracts the zip read from the stream into outputDir and closes the stream. Files that exist
	 * are kept unless overwrite is set.
	 */
	public static void unzip(InputStream in, String outputDir, boolean overwrite) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(outputDir, entry.getName());
				// Canonical paths resolve "..", so an entry named "../a" resolves outside
				// outputDir and is refused before anything is written.
				String dirPath = new File(outputDir).getCanonicalPath();
				String filePath = file.getCanonicalPath();
				// The separator suffix stops a sibling such as "out2" from passing the prefix test
				// for "out".
				if (!filePath.equals(dirPath) && !filePath.startsWith(dirPath + File.separator)) {
					throw new IOException("Zip entry is outside the output directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
				} else if (overwrite || !file.exists()) {
					// Parent directories are made here because a zip may list a file without its
					// directory entries.
					file.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						// zip.read returns -1 at the end of the current entry, not of the whole
						// archive.
						while ((n = zip.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
					}
				}
			}
		} finally {
			zip.close();
		}
	}
}
