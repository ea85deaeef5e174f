/*
 * Robolectric tests of ShowWebActivity, which is opened through open with the page URL in an
 * intent extra. The tests check that the query parameters are appended, that customer id and token
 * are written to localStorage, and that the page title reaches the navigation bar. They also check
 * the no-network view and reload, back navigation and the payment cashier exception. Share links
 * open a dialog, and each platform result becomes a toast, including results returned through
 * WBShareActivity and WXEntryActivity. Some pages post a home refresh event on EventBus when
 * destroyed. Page starts and storage writes are read back from ShadowLog tags.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.bean.EBHomeFlushBean;
import com.rallevel.cjsbk.moduls.webview.ShowWebActivity;
import com.rallevel.cjsbk.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class WebTest extends AppHarness {
	/**
	 * The query string the activity appends; its cityCode matches the one the first test sets
	 * before opening.
	 */
	private static final String PARAMS = "sourceMark=android&channelCode=security&channel=&appVersion=1.0.0&cityCode=110100";
	/**
	 * Counts EBHomeFlushBean events received while this test object is registered.
	 */
	private int homeFlushes;

	@Test
	public void pageGetsParametersStorageTitleErrorViewAndBack() throws Exception {
		WeApplication.getInstance().setCustomerId("10001");
		WeApplication.getInstance().setToken("tk");
		WeApplication.getInstance().setCityCode("110100");
		ShowWebActivity web = open("http://app.example/#!/personal/per_faq").get();
		WebView view = web.findViewById(R.id.webview);
		assertFalse(PageLoadingWebView.debugging); // not a debuggable build
		// The URL has no "?" yet, so the parameters follow a new "?"; the last open below shows
		// they follow "&" when a query exists.
		assertEquals("http://app.example/#!/personal/per_faq?" + PARAMS, lastStartedPage());
		assertTrue(logged("setLocalStorage", "javascript:window.localStorage.setItem('customerId','10001')"));
		// The token write is the last URL loaded, so it comes after the customerId write that was
		// only logged.
		assertEquals("javascript:window.localStorage.setItem('token','tk')", shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "常见问题");
		assertEquals("常见问题", ((TextView) web.findViewById(R.id.tvNavigationTitle)).getText().toString());

		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; the WebView is hidden and the
		// no-network view shown.
		shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "http://app.example/");
		View noNetwork = web.findViewById(R.id.viewNoNetwork);
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(View.VISIBLE, noNetwork.getVisibility());
		noNetwork.performClick();
		// The click reloads exactly once and makes the WebView visible again.
		assertEquals(1, shadowOf(view).getReloadInvocations());
		assertEquals(View.VISIBLE, view.getVisibility());

		// Back calls goBack while the WebView has history and finishes the activity only when it
		// has none.
		shadowOf(view).setCanGoBack(true);
		web.findViewById(R.id.ivNavigationBack).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		shadowOf(view).setCanGoBack(false);
		web.findViewById(R.id.ivNavigationBack).performClick();
		assertTrue(web.isFinishing());

		open("http://app.example/?a=1");
		assertEquals("http://app.example/?a=1&" + PARAMS, lastStartedPage());
	}

	@Test
	public void backOnTheCashierClosesOnceThePaymentPageStarted() throws Exception {
		ShowWebActivity web = open("https://yintong.com.cn/llpayh5/index.html").get();
		WebView view = web.findViewById(R.id.webview);
		shadowOf(view).setCanGoBack(true);
		view.loadUrl("https://pay.example/bank");
		web.findViewById(R.id.ivNavigationBack).performClick();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		view.loadUrl("https://pay.example/paymentKuaijie/payment/quick/cashier?o=1");
		// The WebView can still go back here, yet the activity finishes, because the quick cashier
		// page was loaded.
		web.findViewById(R.id.ivNavigationBack).performClick();
		assertTrue(web.isFinishing());
	}

	@Test
	public void shareLinkSharesAndReportsEachResult() throws Exception {
		ShowWebActivity web = open("http://app.example/#!/x").get();
		share(web, R.id.sl_sina);
		// With no Weibo package installed the share fails at once, and no intent is started.
		assertEquals("分享失败啦", latestToast());

		PackageInfo weibo = new PackageInfo();
		weibo.packageName = "com.sina.weibo";
		shadowOf(web.getPackageManager()).installPackage(weibo);
		share(web, R.id.sl_sina);
		IntentForResult sent = shadowOf(web).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, sent.intent.getAction());
		assertEquals("com.sina.weibo", sent.intent.getPackage());
		// The share activity's result code picks the toast: RESULT_OK gives success,
		// RESULT_CANCELED gives cancel.
		shadowOf(web).receiveResult(sent.intent, Activity.RESULT_OK, new Intent());
		assertEquals("分享成功啦", latestToast());
		share(web, R.id.sl_sina);
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals("分享取消了", latestToast());

		share(web, R.id.sl_sina);
		assertTrue(web.getPackageManager().getActivityInfo(new ComponentName(web, WBShareActivity.class), 0).exported);
		// WBShareActivity is exported, finishes on an empty intent and yields the success toast.
		assertTrue(Robolectric.buildActivity(WBShareActivity.class, new Intent()).setup().get().isFinishing());
		assertEquals("分享成功啦", latestToast());

		installWeChat();
		share(web, R.id.sl_weixin);
		assertEquals("com.tencent.mm", shadowOf(web).getNextStartedActivityForResult().intent.getPackage());
		Intent answer = new Intent().putExtra("resultCode", Activity.RESULT_CANCELED);
		// WXEntryActivity reads the "resultCode" extra, finishes itself, and the cancel code
		// yields the cancel toast.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
		assertEquals("分享取消了", latestToast());
	}

	@Test
	public void closingAuthorisationOrQueryPageRefreshesHome() throws Exception {
		EventBus.getDefault().register(this);
		open("http://app.example/#!/socialSecureAuth?from=asmain").destroy();
		open("http://app.example/#!/fuzzyQuery").destroy();
		open("http://app.example/#!/personal/per_faq").destroy();
		// Only the authorisation page opened from asmain and the fuzzy query page post the
		// refresh; the FAQ page does not, giving 2.
		assertEquals(2, homeFlushes);
	}

	/**
	 * With EventBus's default POSTING mode the event arrives on the posting thread, so the count
	 * rises during destroy().
	 */
	@Subscribe
	public void onHomeFlush(EBHomeFlushBean event) {
		homeFlushes++;
	}

	private static ActivityController<ShowWebActivity> open(String url) {
		Intent intent = new Intent().putExtra("extra_web_url", url);
		// setup() takes the activity through create, start and resume, so the WebView clients and
		// first load are in place.
		return Robolectric.buildActivity(ShowWebActivity.class, intent).setup();
	}

	private static void share(ShowWebActivity web, int platform) {
		WebView view = web.findViewById(R.id.webview);
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "superssc://share?title=T&content=C"));
		ShadowDialog.getLatestDialog().findViewById(platform).performClick();
	}

	private static String lastStartedPage() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("onPageStarted");
		// Throws if nothing was logged under the tag.
		return logs.get(logs.size() - 1).msg;
	}

	private static boolean logged(String tag, String msg) {
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
	}
}
