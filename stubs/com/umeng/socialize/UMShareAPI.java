// Stand-in for the share SDK's entry point: one instance that remembers each pending share by its
// request code (REQUEST_CODE_BASE + platform ordinal: 0x5EA0 WeChat, 0x5EA1 Moments, 0x5EA2 Weibo)
// and reports the platform app's answer to its listener: from the forwarded activity result
// (RESULT_OK -> onResult, RESULT_CANCELED -> onCancel, anything else -> onError) or from the
// platform's callback activity.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UMShareAPI {
    static final int REQUEST_CODE_BASE = 0x5EA0;
    /** Int extra of a platform callback intent: Activity.RESULT_OK (the default) or RESULT_CANCELED. */
    static final String EXTRA_RESULT_CODE = "resultCode";

    private static UMShareAPI instance;

    private static class Pending {
        final SHARE_MEDIA platform;
        final UMShareListener listener;

        Pending(SHARE_MEDIA platform, UMShareListener listener) {
            this.platform = platform;
            this.listener = listener;
        }
    }

    private final Map<Integer, Pending> pending = new LinkedHashMap<>();

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    static int requestCode(SHARE_MEDIA platform) {
        return REQUEST_CODE_BASE + platform.ordinal();
    }

    void remember(int requestCode, SHARE_MEDIA platform, UMShareListener listener) {
        pending.put(requestCode, new Pending(platform, listener));
    }

    void forget(int requestCode) {
        pending.remove(requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        report(pending.remove(requestCode), resultCode);
    }

    /** Called by the platforms' callback activities with the intent the platform app sent back. */
    public void onPlatformCallback(Intent intent, SHARE_MEDIA... platforms) {
        int resultCode = intent != null ? intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_OK) : Activity.RESULT_OK;
        Iterator<Pending> it = pending.values().iterator();
        while (it.hasNext()) {
            Pending p = it.next();
            if (Arrays.asList(platforms).contains(p.platform)) {
                it.remove();
                report(p, resultCode);
                return;
            }
        }
    }

    private static void report(Pending p, int resultCode) {
        if (p == null || p.listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            p.listener.onResult(p.platform);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            p.listener.onCancel(p.platform);
        } else {
            p.listener.onError(p.platform, new Throwable("share result " + resultCode));
        }
    }
}
