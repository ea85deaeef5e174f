/*
 * Static helpers: one returns the "download" folder on external storage and creates it if missing,
 * one checks whether external storage is mounted, and one formats a double with exactly two
 * decimals.
 */
package com.rallevel.cjsbk.utils;

import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public class Utils {

    public static File getSdcardDownLoadPath() {
        File sd = Environment.getExternalStorageDirectory();
        String tmpname = "download" + "/";
        File fullname = new File(sd, tmpname);
        if (!fullname.exists()) {
            // Also creates missing parent folders. The result of mkdirs is not checked, so the
            // returned File may still not exist.
            fullname.mkdirs();
        }
        return fullname;
    }

    public static boolean isSdPresent() {
        return android.os.Environment.getExternalStorageState().equals(android
                .os.Environment.MEDIA_MOUNTED);

    }

    public static String getDoubleTwoPoint(double value) {
        String stringValue;
        if(("").equals(String.valueOf(value))){
            stringValue = "";
        }else{
            // The "0.00" pattern always gives two decimals and rounds half-even by default. For
            // example, 3 becomes "3.00" and 0.125 becomes "0.12". The decimal separator follows
            // the default locale.
            DecimalFormat df = new DecimalFormat("0.00");
            stringValue = df.format(value);
        }
        return stringValue;
    }

}
