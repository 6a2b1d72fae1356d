package app.imagecrop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ixneren.common.android.BitmapHelper;
import com.ixneren.common.android.LogRegistry;
import com.ixneren.common.android.Logger;
import com.ixneren.common.android.bitmapio.MemoryBitmapCache;
import com.ixneren.common.android.media.model.ImageAreaOfInterest;
import com.ixneren.common.geometry.MathUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Helper class to load an image using android's BitmapRegionDecoder
 * 
 *
 */
public class ImageRegionLoader {
	private static final String logTag = "a";

	/**
	 * Async task to load an image region with new BitmapRegionDecoder. 
	 */
	public static class RegionLoadTask extends AsyncTask<Void, Void, Bitmap> {
		
		private MemoryBitmapCache listener;
		private ImageView imageView;
		private String path;
		private ImageAreaOfInterest areaOfInterest;
		private float scale;
		
		/**
		 * 
		 * @param listener should use same cache memory where you intend to get the loaded bitmap later
		 * @param imageView the image view to use for setting the new loaded bitmap
		 * @param path path of the image used for loading the bitmap
		 * @param areaOfInterest the area of interest to cut off from the original image file
		 * @param scale scale of the returning image. the longest side of returning image will be the size of this scale.
		 */
		public RegionLoadTask(MemoryBitmapCache listener, ImageView imageView, String path, ImageAreaOfInterest areaOfInterest, float scale){
			this.listener = listener;
			this.imageView = imageView;
			this.path = path;
			this.areaOfInterest  = areaOfInterest;
			this.scale = scale;
		}
		
		@Override  
		protected Bitmap doInBackground(Void... unused) {
			Bitmap bitmap = BitmapFactory.decodeFile(path);

			Bitmap result = null;
			try {
				if (bitmap==null){
					throw new IOException("BitmapFactory.decodeFile couldn't decode ["+path+"]");
				}

				// Bitmap to ByteArray to ByteArrayInputStream to be used by BitmapRegionDecoder
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The file is decoded fully and re-encoded as JPEG at quality 100 so the decoder
				// can read it from memory, which briefly holds the full bitmap and its encoded
				// copy together.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100 , stream); // XXX what if the image is too big? 

				byte[] byteArray = stream.toByteArray();
				ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);

				BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bais, true);
				result = decodeRegion(path, areaOfInterest, decoder, scale);
				// This warning is logged and reported after every decode that does not throw,
				// whatever decodeRegion returned.
				String logMsg = "BitmapRegionDecoder failed for ["+path+"]. Used delayed compensator.";
				Logger.warn(logTag, logMsg);
				LogRegistry.getLogger().logMessage(logMsg);

			} catch (IOException e2) {
				// A failed decode only logs and reports; result stays null, so onPostExecute
				// leaves the view unchanged.
				Logger.error(logTag, "Failed to load image at: "+path, e2);
				LogRegistry.getLogger().logException(e2);
			}
    
      return result;
		}

		@Override
		protected void onPostExecute (Bitmap croppedBitmap) {
			// Nothing is set or cached when loading failed.
			if (croppedBitmap != null){
				imageView.setImageBitmap(croppedBitmap);
				// The cache key is the path joined with the area's hash, so the same file cropped
				// to different areas is cached separately.
				listener.put(path+areaOfInterest.hashCode(), croppedBitmap);
			}
		}
	}	
	
	/**
	 * decodes region from the BitmapRegionDecoder of an image, rotates and make it circular based on the exif rotation.
	 * @param path path of the image file 
	 * @param areaOfInterest area of interest to cut off from the original image file
	 * @param decoder the decoder contains the original image file, so the method can cut off the region from it.
	 * @param scale scale of the returning image. the longest side of returning image will be the size of this scale.
	 * @return the decoded and circular bitmap 
	 */
	public static Bitmap decodeRegion(String path, ImageAreaOfInterest areaOfInterest, BitmapRegionDecoder decoder,
			float scale) {
	
		Rect region = new Rect();
		RectF areaF = areaOfInterest.toRectF();

		int exifRot = BitmapHelper.getExifRotation(path);
		// The area of interest is given in the displayed orientation, so it is mapped back into
		// the file's stored orientation before the pixel region is cut; the decoded region is
		// rotated back below.
		if (exifRot == 90){
			Logger.info(logTag, "Rotation Angle: "+exifRot);
			areaF.set(areaF.top, 1 - areaF.right, areaF.bottom, 1 - areaF.left);
		}else if(exifRot == 180){
			Logger.info(logTag, "Rotation Angle: "+exifRot);
			areaF.set(1 - areaF.right, 1 - areaF.bottom, 1 - areaF.left, 1 - areaF.top);
		}else if(exifRot == 270){
			Logger.info(logTag, "Rotation Angle: "+exifRot);
			areaF.set(1 - areaF.bottom, areaF.left, 1 - areaF.top, areaF.right);
		}
		
		// Normalized bounds are scaled by the decoder's pixel size and truncated, e.g. left 0.25
		// on a 1000 px wide image gives x 250.
		region.set((int)(areaF.left  * decoder.getWidth()), (int)(areaF.top  * decoder.getHeight()),
				(int)(areaF.right * decoder.getWidth()), (int)(areaF.bottom * decoder.getHeight()));
		
		BitmapFactory.Options opts =  new BitmapFactory.Options();
		opts.inSampleSize = computeSampleSize(region.width(), region.height(), scale);
		
		Bitmap region1 = decoder.decodeRegion(region, opts);
		Bitmap rotated = region1;
		if (exifRot!=0){
			rotated = BitmapHelper.rotate(region1, exifRot);
		}
		Bitmap region2 = makeCircular(rotated);
	  return region2;
	}

  private static int computeSampleSize(int width, int height, float scale) {
    float largerSide = MathUtils.max2(width/scale, height/scale);
    // Never below 1, so regions already smaller than scale are decoded at full size.
    int inSampleSize = Math.max(1, MathUtils.round(largerSide));
    // Rounds down to a power of two, so 5 becomes 4. For a 1200x800 region and scale 300 the
    // larger ratio is 4, giving inSampleSize 4 and a 300x200 bitmap.
    return Integer.highestOneBit(inSampleSize);
  }
	

	private static Bitmap makeCircular(Bitmap source){
		Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rectSrc = new Rect(0, 0, source.getWidth(), source.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
		paint.setColor(color);
		// The radius is half the width, so only a square source yields a full circle; a taller
		// source keeps only its middle band.
		canvas.drawCircle(source.getWidth()/2, source.getHeight()/2, source.getWidth()/2, paint);
		// SRC_IN keeps source pixels only where the circle was drawn, leaving the rest
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(source, rectSrc, rectSrc, paint);
		return output;
	}
}
