// Stand-in for the share SDK's Weibo callback activity: hands the Weibo app's answer (int extra
// "resultCode", RESULT_OK when absent) to UMShareAPI for the pending Weibo share, then closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class WBShareCallBackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMShareAPI.get(this).onPlatformCallback(getIntent(), SHARE_MEDIA.SINA);
        finish();
    }
}
