/*
 * File and stream helpers on java.io: reading whole files or streams into UTF-8 strings, MD5
 * digests as Base64, deleting files, making directories, writing text and joining paths. Reads
 * chain from readText through readFile and readStreamBuffered down to readAllBytes, each passing
 * along the buffer whose size sets how many bytes one read takes.
 */
package com.cyleno.common.android;

import android.util.Base64;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    public static String readText(String path) throws IOException {
        return readFile(path, null);
    }

    /**
     * When buffer is null, it is sized to the file's length (at least one byte) so the read loop
     * can take the whole file at once.
     */
    public static String readFile(String path, byte[] buffer) throws IOException {
        File file = new File(path);
        FileInputStream fis = new FileInputStream(file);
        try {
            if (buffer == null) {
                buffer = new byte[Math.max(1, (int) fis.getChannel().size())];
            }
            return readStreamBuffered(fis, buffer);
        } finally {
            // Closed here because readFile opened the stream; readStream and readAllBytes leave
            // closing to their caller.
            fis.close();
        }
    }

    /**
     * Reads until end of stream, copying only the n bytes each read returned, so a short final
     * chunk adds no stale buffer bytes.
     */
    public static byte[] readAllBytes(InputStream in, byte[] buffer) throws IOException {
        ByteArrayOutputStream bytes = null;
        try {
            bytes = new ByteArrayOutputStream();
            int n;

            while ((n = in.read(buffer, 0, buffer.length)) != -1) {
                bytes.write(buffer, 0, n);
            }
            bytes.flush();
            return bytes.toByteArray();
        } finally {
            if (bytes != null) {
                bytes.close();
            }
        }
    }

    public static String readStream(InputStream in) throws IOException {
        byte[] buffer = new byte[1024];

        return readStreamBuffered(in, buffer);
    }

    public static String readStreamBuffered(InputStream in, byte[] buffer) throws IOException {
        byte[] allBytes = readAllBytes(in, buffer);

        // Decoded as UTF-8 only after all bytes are collected, so a multi-byte character split
        // across two chunks still decodes whole.
        return new String(allBytes, "UTF-8");
    }

    public static String md5Base64(InputStream in) throws IOException, NoSuchAlgorithmException {
        byte[] buffer = new byte[1024];
        int n;
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // Reads returning 0 add nothing; the loop stops only at end of stream (-1).
        do {
            n = in.read(buffer);
            if (n > 0) {
                md5.update(buffer, 0, n);
            }
        } while (n != -1);
        // Unlike the read helpers, this method closes the stream it was given.
        in.close();
        byte[] digest = md5.digest();
        // Flag 0 is Base64.DEFAULT, which ends the output with a newline, so the 16-byte digest
        // gives 24 characters plus a line break.
        return Base64.encodeToString(digest, 0);
    }

    public static String md5OfString(String text) throws IOException,
            NoSuchAlgorithmException {
        // Hashes the UTF-8 bytes, so the result matches md5Base64 over a file holding the same
        // text in UTF-8.
        ByteArrayInputStream in = new ByteArrayInputStream(text.getBytes("UTF-8"));
        return FileUtils.md5Base64(in);
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // False for a null path, a missing path or a directory; otherwise the result of the delete
        // itself.
        if (!file.exists() || !file.isFile()) {
            return false;
        }
        return file.delete();
    }

    public static void deleteFiles(String... paths) {
        for (String path : paths) {
            // Each path is tried on its own; failures and null entries are skipped silently.
            deleteFile(path);
        }
    }

    public static boolean makeDirectory(String path, boolean recursive) {
        File dir = new File(path);
        if (recursive) {
            // mkdirs also creates missing parents; both calls return false when the directory
            // already exists.
            return dir.mkdirs();
        } else {
            return dir.mkdir();
        }
    }

    public static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    public static void writeFile(String path, String contents) throws IOException {
        // Replaces any existing content of the file, encoding the text as UTF-8.
        Writer out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
                path), "UTF-8"));
        out.write(contents);
        out.close();
    }

    /**
     * Puts exactly one separator between parts: "/sdcard" with "piq_id" and "/sdcard/" with
     * "/piq_id" both give "/sdcard/piq_id"; only one leading separator is removed from the second
     * part.
     */
    public static String joinPath(String path1, String path2) {
        StringBuilder builder = new StringBuilder(path1);
        if (!path1.endsWith(File.separator)) {
            builder.append(File.separator);
        }
        builder.append(path2.startsWith(File.separator) ? path2.substring(1) : path2);
        return builder.toString();
    }
}
