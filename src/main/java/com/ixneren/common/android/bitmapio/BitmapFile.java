/*
 * Saves an Android Bitmap to a file as a fixed header followed by its raw pixel bytes, and reads
 * it back. saveBitmap builds a BitmapHeader from the bitmap and writes it ahead of the pixels.
 * loadBitmap reads the header, then that many pixel bytes, into a new bitmap. readHeader, exists
 * and readSize read only the header and check its magic value.
 */
package com.ixneren.common.android.bitmapio;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Saving and loading Bitmaps as files.
 */
public class BitmapFile {
  private static final String tag = "i";
  /**
   * The four bytes of "SRBF" packed into one big-endian int, which equals what readInt returns for
   * the bytes that BitmapHeader.write emits.
   */
  private static final int magic = ByteBuffer.wrap("SRBF".getBytes()).getInt();
  
  /**
   * True when the header reads and its magic matches; false on a mismatch; read failures surface
   * as IOException from readHeader.
   */
  public static boolean exists(String path) throws IOException {
    return readHeader(path) != null;
  }
  
  /**
   * Creates a Bitmap from a file.
   * @param path the file path to load the Bitmap from
   * @return the new Bitmap
   * @throws IOException
   */
  public static Bitmap loadBitmap(String path) throws IOException {
    Logger.info(tag, "Loading " + path);
    
    Bitmap b = null;
    DataInputStream in = null;
    try {
      in = new DataInputStream(new FileInputStream(path));

      // Consumes the 24-byte header, leaving the stream at the first pixel byte.
      BitmapHeader header = BitmapHeader.read(in);
      
      // The stored ordinal indexes Config.values(), so the enum order must match between saving
      // and loading; an out-of-range ordinal throws ArrayIndexOutOfBoundsException.
      Bitmap.Config config = Bitmap.Config.values()[header.configOrdinal];
    
      LogRegistry.getLogger().logMessage(String.format(Locale.ENGLISH, "meta-data: byte count: %d dimensions: %dx%d config: %s", 
          header.byteCount, header.width, header.height, config.name()));
      byte[] buffer = new byte[header.byteCount];
      
      // readFully throws EOFException if the file holds fewer than byteCount pixel bytes.
      in.readFully(buffer, 0, header.byteCount);
      ByteBuffer bb = ByteBuffer.wrap(buffer);

      b = Bitmap.createBitmap(header.width, header.height, config);
      b.copyPixelsFromBuffer(bb);
      return b;
    } finally {
      // Close failures are ignored so they cannot replace the returned bitmap or an exception
      // already thrown.
      if (in != null) {
        try {
          in.close();
        }catch (IOException e) {
        }
      }
    }
  }
  
  /**
   * Any failure, such as a missing file or an EOFException from a file shorter than 24 bytes, is
   * rethrown wrapped in IOException.
   */
  static BitmapHeader readHeader(String path) throws IOException {
    DataInputStream in = null;
    try {
      try {
        in = new DataInputStream(new FileInputStream(path));
        BitmapHeader header = BitmapHeader.read(in); 
        if (header.magic != magic) {
          return null;
        }
        return header;
      } catch (Exception e) {
        throw new IOException(e);
      }
    } finally {
      if (in != null) {
        in.close();
      }
    }
  }

  /**
   * Saves a bitmap to a file.
   * You can read it with {@link #loadBitmap(String)}
   * @param path the path to save to
   * @param b the Bitmap object to save
   * @throws IOException
   */
  public static void saveBitmap(String path, Bitmap b) throws IOException {
    BitmapHeader header = new BitmapHeader(b);
    
    Logger.info(tag, "Saving " + header.byteCount + " bytes, to: " + path);
    // The buffer is sized to the header's byteCount, so the pixel block written matches the count
    // loadBitmap reads back.
    ByteBuffer buffer = ByteBuffer.allocate(header.byteCount);
    b.copyPixelsToBuffer(buffer);
    
    DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
    // Header first, then pixels, which is the order loadBitmap reads them.
    header.write(out);
    out.write(buffer.array());
    out.close();
  }
  
  /**
   * Reads only the Bitmap's dimensions from the file header.
   * @param path the file path to read from
   * @return the image dimensions
   * @throws IOException
   */
  public static Point readSize(String path) throws IOException {
    BitmapHeader header = readHeader(path);

    // A null header, meaning the magic did not match, becomes an IOException.
    if (header == null) {
      throw new IOException("Failed loading header for: " + path);
    }

    return new Point(header.width, header.height);
  }
   
  static class BitmapHeader {
    int magic;
    int version;
    int byteCount;
    int width;
    int height;
    int configOrdinal;
    
    BitmapHeader(Bitmap b) {
      this.magic = BitmapFile.magic;
      this.version = 1;
      this.byteCount = BitmapHelper.getByteCount(b);
      this.width = b.getWidth();
      this.height = b.getHeight();
      this.configOrdinal = b.getConfig().ordinal();
    }
    
    /**
     * Writes six 4-byte fields, 24 bytes in all, using the literal magic and version 1 rather than
     * the fields.
     */
    void write(DataOutputStream out) throws IOException {
      out.writeBytes("SRBF");
      out.writeInt(1);
      out.writeInt(byteCount);
      out.writeInt(width);
      out.writeInt(height);
      out.writeInt(configOrdinal);
    }
    
    /**
     * Fields are read in the same order write emits them, big-endian as DataOutputStream writes
     * them.
     */
    static BitmapHeader read(DataInputStream in) throws IOException {
      int magic = in.readInt();
      int version = in.readInt();
      int byteCount = in.readInt();
      int width = in.readInt();
      int height = in.readInt();
      int configOrdinal = in.readInt();
      
      return new BitmapHeader(magic, version, byteCount, width, height, configOrdinal);
    }
    
    private BitmapHeader(int magic, int version, int byteCount, int width, int height, int configOrdinal) {
      this.magic = magic;
      this.version = version;
      this.byteCount = byteCount;
      this.width = width;
      this.height = height;
      this.configOrdinal = configOrdinal;
    }
  }
}
