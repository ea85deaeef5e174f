// Stand-in for the share SDK's share image: a drawable resource. The stand-in shares text and link
// only, so the image is carried but not sent.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }
}
