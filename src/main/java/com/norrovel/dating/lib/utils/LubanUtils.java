/*
 * Writes the downsampled image as a JPEG at quality 80 to a new cache file and reports it through
 * the callback.
 */
package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Compresses an image into a JPEG in the app's cache, without a loading dialog.
 */
public class LubanUtils {
    public interface LubanInter {
        void getlubanFile(File file);
    }

    public static void compressNoLoading(Uri uri, Context context, LubanInter callback) {
        // nanoTime in the name keeps successive output files apart.
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        try {
            Bitmap bitmap = BitmapUtil.scaleImage(context, uri, null);
            if (bitmap == null) {
                // The callback runs on the calling thread: it gets null when decoding yields
                // nothing or an IOException occurs, and the written file otherwise.
                callback.getlubanFile(null);
                return;
            }
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
        } catch (IOException e) {
            callback.getlubanFile(null);
            return;
        }
        callback.getlubanFile(out);
    }
}
