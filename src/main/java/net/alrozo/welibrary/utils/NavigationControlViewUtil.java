/*
 * Resets all four margins of a frame layout to zero and reapplies its params; the cast throws
 * ClassCastException unless its params are RelativeLayout params.
 */
package net.alrozo.welibrary.utils;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class NavigationControlViewUtil {

    public static void hideNavigationH(FrameLayout flContent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) flContent.getLayoutParams();
        lp.setMargins(0, 0, 0, 0);
        flContent.setLayoutParams(lp);
    }

}
