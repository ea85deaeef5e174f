/*
 * Abstract activity that hosts a WebView. Subclasses supply the start URL and may hook URL
 * overriding and page-finish events. initViews configures the WebView, installs a client that
 * shows a progress dialog for each page, switches to a no-network view on load errors, and copies
 * page titles into the navigation bar. The nav back icon and the back key walk WebView history
 * first. They finish the activity when no history is left, or directly on the cashier page once
 * isNeedFinish is set.
 */
package com.rallevel.cjsbk.base;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallevel.cjsbk.R;
import com.rallevel.cjsbk.managers.LSmanager;

public abstract class WeWebActivity extends WeBaseActivity {

	protected WebView mWebView;
	private WeiboWebViewClient mWeiboWebViewClient;
	protected String failUrl;
	protected View noNetworkView;
	protected String currentUrl;
	/**
	 * Set to true once a page whose URL contains the payment index path starts loading. Nothing in
	 * this class sets it back to false.
	 */
	protected boolean isNeedFinish;
	@Override
	protected String getTitleStr() {
		// Null gives an empty bar title at first; later titles come from the loaded page.
		return null;
	}
	@SuppressLint("JavascriptInterface")
	@Override
	protected void initViews() {
		// Passing 0 keeps the icon. With history, this goes back one page, except on the cashier
		// URL while isNeedFinish is set, where it finishes instead. With no history it finishes.
		setOnBackClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isCanGoback()){
					if(isNeedFinish){
						if (mWebView.getUrl().contains("paymentKuaijie/payment/quick/cashier")) {
							finish();
						}else{
							goBack();
						}
							
					}else{
						goBack();
					}
				}else{
					finish();
				}
			}
		});
		removeCookie();
		mWebView = findViewById(R.id.webview);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only a debuggable build lets the page be inspected over USB.
			mWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
		}
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.requestFocus();
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setDomStorageEnabled(true);
		//----------extra-set-----
		//设置支持javascript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setBuiltInZoomControls(false);
//		 webview缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDatabaseEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setAllowContentAccess(true); 
		// 1024*1024*8 = 8,388,608 bytes, that is 8 MiB of app cache.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		webSettings.setAppCacheEnabled(true);
		//---------cache-set-----
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);  
		webSettings.setPluginState(WebSettings.PluginState.ON);
		
		// The layout must contain this view; clicking it is handled in onClick below.
		noNetworkView = findViewById(R.id.viewNoNetwork);
		noNetworkView.setOnClickListener(this);
		mWeiboWebViewClient = new WeiboWebViewClient();
		mWebView.setWebViewClient(mWeiboWebViewClient);
		// Titles come both from here and from onPageFinished; setTitleStr ignores empty ones.
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				setTitleStr(title);
			}
		});
		// Nothing loads when getStartUrl is null or empty. It is called twice, so it should return
		// the same value both times.
		if(!TextUtils.isEmpty(getStartUrl())){
			mWebView.loadUrl(getStartUrl());
		}
	}
	private class WeiboWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// The URL is recorded before the subclass decides. Returning false lets the WebView
			// load it itself.
			currentUrl = url;
			return shouldOverrideUrl(url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// On an error the WebView is hidden, the retry view is shown, the dialog is closed and
			// the failing URL is kept.
			showNotNetworkView();
			dismissProgressDialog();
			failUrl = failingUrl;
		}
		
		@Override
		public void onPageStarted(WebView view, final String url, Bitmap favicon) {
			// LSmanager.setLocalStorage runs both when a page starts and when it finishes.
			LSmanager.setLocalStorage(view);
			showProgressDialog("正在加载....");
			Log.e("onPageStarted", url);
			if (!TextUtils.isEmpty(url)&&url.contains("yintong.com.cn/llpayh5/index")) {
				isNeedFinish = true;
			}
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, final String url) {
			// The dialog is closed before the subclass hook runs, then the bar title is taken from
			// the page.
			LSmanager.setLocalStorage(view);
			super.onPageFinished(view, url);
			dismissProgressDialog();
			onLoadPageFinished(view,url);
			setTitleStr(view.getTitle());
		}
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		    // Any SSL error cancels the load instead of proceeding.
		    handler.cancel();
		}

	}
	
	protected abstract String getStartUrl();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_webview;
	}
	/**
	 * 设置请求无网络视图
	 */
	protected void showNotNetworkView() {
		// The null checks let this run even if the views were never found.
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
		}
		if (noNetworkView != null) {
			noNetworkView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置加载网页视图
	 */
	protected void showWebView() {
		if (mWebView != null) {
			mWebView.setVisibility(View.VISIBLE);
		}
		if (noNetworkView != null) {
			noNetworkView.setVisibility(View.GONE);
		}
	}
	
	private void removeCookie(){
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on the no-network view restores the WebView and reloads the current page.
		switch (v.getId()) {
		case R.id.viewNoNetwork:
			showWebView();
			mWebView.reload();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isCanGoback()){
			if(isNeedFinish){
				if (mWebView.getUrl().contains("paymentKuaijie/payment/quick/cashier")){
					this.finish();
				}else if (isCanGoback()) {
					goBack();
				}else{
					finish();
				}
			}else if (isCanGoback()) {
				goBack();
			}else{
				finish();
			}
		}else{
			switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_POWER:
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_DEL:
				isExit = super.onKeyDown(keyCode, event);
				break;
			default:
				finish();
				break;
			}
		}
		return isExit;
	}
	
	/**
	 * These wrappers let subclasses change how history is read and popped in both back paths.
	 */
	protected void goBack(){
		mWebView.goBack();
	}
	protected boolean isCanGoback(){
		return mWebView.canGoBack();
	}
	/**
	 * By default no URL is intercepted, so the WebView loads every link itself.
	 */
	protected boolean shouldOverrideUrl(String url){
        return false;}
	/**
	 * Empty hook called after each page finishes and the dialog is closed.
	 */
	protected void onLoadPageFinished(WebView view,String url){}
}
