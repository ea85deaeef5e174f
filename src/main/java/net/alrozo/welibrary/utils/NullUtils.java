/*
 * Accepts any number of objects and loops over them when the array is non-null.
 */
package net.alrozo.welibrary.utils;

public class NullUtils {
    public static void setObjNull(Object... objects) {
        if (objects != null){
            for (Object object : objects) {
            }
        }

    }
}
