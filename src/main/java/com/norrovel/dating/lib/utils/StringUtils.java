package com.norrovel.dating.lib.utils;

public class StringUtils {
    /**
     * Collapses runs of line breaks (with blanks between them) into one.
     */
    public static String deleteUselessEnter(String text) {
        return text.replaceAll("\\n[\\s]*\\n", "\n");
    }
}
