/*
 * Loads a fixed web page in an off-screen WebView so that the current customer id and token from
 * WeApplication are written into that page's localStorage. setLocalStorage runs when the page
 * starts, when it finishes and when it reports an error. When the page finishes, the registered
 * LsHandleListener is notified and cleared, and WeApplication is flagged as having local storage
 * set, so handle fires at most once per registration. start fires on each page start while a
 * listener is set.
 */
package com.rallevel.cjsbk.managers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallevel.cjsbk.base.WeApplication;

public class LSmanager {

    /**
     * Static, so only one listener exists at a time. It must be set before flushLS for the page
     * callbacks to reach it.
     */
    private static  LsHandleListener lsHandleListener;
    public static void setLsHandleListener(LsHandleListener lsHandleListener) {
        LSmanager.lsHandleListener = lsHandleListener;
    }

    public static void flushLS(Context context){
      // This WebView is never added to a layout. It exists only to load the page and run the
      // injected scripts.
      WebView  mWebView = new WebView(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Only a debuggable build lets the web views be inspected over USB.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.requestFocus();


        WebSettings webSettings = mWebView.getSettings();
        // DOM storage has to be on, or window.localStorage is unavailable to the scripts below.
        webSettings.setDomStorageEnabled(true);
        // JavaScript is required because setLocalStorage works by loading javascript: URLs into
        // the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setSupportZoom(true);
        // 使用默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setBuiltInZoomControls(false);

        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);

        // The app cache lives under the application's cache directory, capped below at 1024*1024*8
        // = 8,388,608 bytes (8 MiB).
        String cacheDirPath = context.getApplicationContext().getCacheDir()
                .getAbsolutePath();
        webSettings.setAppCachePath(cacheDirPath);
        webSettings.setAllowContentAccess(true);

        webSettings.setAppCacheMaxSize(1024*1024*8);
        webSettings.setAppCacheEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (lsHandleListener!=null){
                    lsHandleListener.start();
                }
                Log.e("ls",  "LS_onPageStarted");
                // Writes the values as soon as the page starts, so they are there early; they are
                // written again when it finishes.
                setLocalStorage(view);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("ls",  "LS_onPageFinished");

                // Written again after the page has fully loaded, before the listener is told.
                setLocalStorage(view);
                if (lsHandleListener!=null){
                    // The listener is cleared right after handle, so later page loads call neither
                    // start nor handle. Without a listener, the WeApplication flag is never set
                    // here.
                    lsHandleListener.handle();
                    lsHandleListener = null;
                    WeApplication.getInstance().setIsSetLS(true);

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
               Log.e("ls",  "LS_onReceivedError");

                // Even a failed load still has the values written into whatever document the view
                // holds.
                setLocalStorage(view);
            }


        });
        mWebView.loadUrl("https://app.example/#!/strategy/injury");
    }

    public static void setLocalStorage(WebView mWebView) {
        // An empty or null id removes the key instead of storing an empty value.
        String customerId = WeApplication.getInstance().getCustomerId();
        if (TextUtils.isEmpty(customerId)) {
            mWebView.loadUrl("javascript:window.localStorage.removeItem('customerId')");
            Log.e("setLocalStorage",  "javascript:window.localStorage.removeItem('customerId')");
        } else {
            // Three forms are sent: a property assignment with the raw value as a script literal,
            // setItem with unquoted names evaluated as script, and setItem with both key and value
            // quoted. For id 42 the last one is window.localStorage.setItem('customerId','42').
            mWebView.loadUrl("javascript:window.localStorage.customerId=" + customerId);
            mWebView.loadUrl("javascript:window.localStorage.setItem(customerId," + customerId + ")");
            mWebView.loadUrl("javascript:window.localStorage.setItem('customerId','" + customerId + "')");
            Log.e("setLocalStorage",  "javascript:window.localStorage.customerId=" + customerId);
            Log.e("setLocalStorage",  "javascript:window.localStorage.setItem(customerId," + customerId + ")");
            Log.e("setLocalStorage",  "javascript:window.localStorage.setItem('customerId','" + customerId + "')");
        }
        String token = WeApplication.getInstance().getToken();
        // The token follows the same rule: empty removes the key, and otherwise the same three
        // assignment forms are sent.
        if (TextUtils.isEmpty(token)) {
            mWebView.loadUrl("javascript:window.localStorage.removeItem('token')");
            Log.e("setLocalStorage",  "javascript:window.localStorage.removeItem('token')");
        } else {
            mWebView.loadUrl("javascript:window.localStorage.token=" + token);
            mWebView.loadUrl("javascript:window.localStorage.setItem(token," + token + ")");
            mWebView.loadUrl("javascript:window.localStorage.setItem('token','" + token + "')");
            // 不在日志中输出token的值
            Log.e("setLocalStorage",  "javascript:window.localStorage.token=***");
            Log.e("setLocalStorage",  "javascript:window.localStorage.setItem(token,***)");
            Log.e("setLocalStorage",  "javascript:window.localStorage.setItem('token,'***')");

        }
    }

    /**
     * handle runs once, after the first page finish; start runs on every page start before that.
     */
    public interface LsHandleListener {
        void handle() ;
        void start() ;

    }
}
