package com.rallevel.cjsbk.utils;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * The value of key in a link such as "superssc://share?title=a&content=b": the text after
     * "key=" up to the next "&" or the end; "" when the key is absent.
     */
    public static String spiltId(String url, String key) {
        String[] marks = {"?" + key + "=", "&" + key + "="};
        for (String mark : marks) {
            int start = url.indexOf(mark);
            if (start >= 0) {
                start += mark.length();
                int end = url.indexOf("&", start);
                return end < 0 ? url.substring(start) : url.substring(start, end);
            }
        }
        return "";
    }
}
