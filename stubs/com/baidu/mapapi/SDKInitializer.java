// Stand-in for the map SDK's initializer: remembers the application context; the stand-in map
// needs no key check or native library.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }
}
