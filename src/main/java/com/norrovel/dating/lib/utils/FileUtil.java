package com.norrovel.dating.lib.utils;

import android.net.Uri;

import java.io.File;

public class FileUtil {
    /**
     * A plain path or a file:// URI.
     */
    public static File toFile(String path) {
        return new File(Uri.parse(path).getPath());
    }

    public static void deleteFile(String path) {
        toFile(path).delete();
    }
}
