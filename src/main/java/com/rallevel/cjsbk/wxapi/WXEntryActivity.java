/*
 * Empty subclass that puts Umeng's WeChat callback activity in the app's wxapi package.
 */
package com.rallevel.cjsbk.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
