/*
 * Loads a photo from a path at reduced resolution and re-encodes it as an in-memory JPEG returned
 * as a stream.
 */
package com.talveno.android.am.commoncomponents.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Shrinks a photo for upload.
 */
public class ImageCompressUtils {

    /** Longest side, in pixels, of the uploaded image. */
    private static final int MAX_SIDE = 1280;
    /** Upper bound of the JPEG's size. */
    private static final int MAX_BYTES = 300 * 1024;

    /**
     * The image at path, scaled down to at most MAX_SIDE pixels a side, as JPEG of at most
     * MAX_BYTES (quality lowered step by step, not below 30); null when path is no image.
     */
    public static InputStream getImageStreamCompressed(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size first, so no pixels are loaded while choosing the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing file or one that is not an image leaves the sizes unset, and null is returned.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles until the longest side fits: 4000 px gives 2000 at 2 and 1000 at 4, so 4;
        // integer division lets 2561 px stop at 2, since 2561/2 is 1280.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        // New options, so inJustDecodeBounds is off and pixels are decoded this time.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, down to 30; at 30 the result is returned even if it still exceeds
        // MAX_BYTES.
        while (out.size() > MAX_BYTES && quality > 30) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The bitmap is freed here; the stream reads from the byte array copied out of the buffer.
        bitmap.recycle();
        return new ByteArrayInputStream(out.toByteArray());
    }
}
