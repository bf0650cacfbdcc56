/*
 * Opens image Uris as streams and decodes them downsampled by a power of two, so large photos fit
 * a bounded size.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    private static final int MAX_SIDE = 1280;

    public static InputStream open(Context context, Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /**
     * Decodes the image with its longer side at most 1280 px (or options' own sample size).
     */
    public static Bitmap scaleImage(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        // With options null, a bounds-only pass reads the size first, and the stream is opened
        // again for the real decode because the first one has been read.
        if (options == null) {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = open(context, uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits. For 4000x3000: 4000/1 and 4000/2
            // exceed 1280, 4000/4=1000 does not, so inSampleSize is 4. Integer division lets
            // 2561/2=1280 stop at 2.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
        }
        try (InputStream in = open(context, uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
