package net.alrozo.welibrary.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseApplication extends Application {

	/**
	 * When this system property is set (for example http://127.0.0.1:8089), every request of the
	 * queue goes to its scheme, host and port instead, keeping the request's own path and query.
	 */
	private static final String SERVER_URL_PROPERTY = "server.url";

	protected static BaseApplication weApp;

	/**
	 * The open activities, pushed by BaseActivity.onCreate and popped by its onDestroy.
	 */
	protected static List<WeakReference<Activity>> sGlobalActivityStack = new ArrayList<>();

	private WeakReference<FragmentActivity> mCurrentActivity;
	private RequestQueue mRequestQueue;
	private String token;
	private String customerId;

	@Override
	public void onCreate() {
		super.onCreate();
		weApp = this;
	}

	public static BaseApplication getInstance() {
		return weApp;
	}

	public void pushStack(Activity activity) {
		sGlobalActivityStack.add(new WeakReference<Activity>(activity));
	}

	/**
	 * Removes the entries of this activity, and any whose activity is already gone.
	 */
	public void popStack(Activity activity) {
		Iterator<WeakReference<Activity>> iterator = sGlobalActivityStack.iterator();
		while (iterator.hasNext()) {
			WeakReference<Activity> reference = iterator.next();
			if (reference == null || reference.get() == null || reference.get() == activity) {
				iterator.remove();
			}
		}
	}

	public void setFragmentActivity(FragmentActivity activity) {
		mCurrentActivity = new WeakReference<FragmentActivity>(activity);
	}

	/**
	 * The activity that last set its content view, or null.
	 */
	public FragmentActivity getCurrentActivity() {
		return mCurrentActivity == null ? null : mCurrentActivity.get();
	}

	public Context getContext() {
		return getApplicationContext();
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	/**
	 * The application's single request queue, created on first use. The server.url property is
	 * read at that moment.
	 */
	public RequestQueue getRequetQueue() {
		if (mRequestQueue == null) {
			HurlStack stack;
			String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
			if (serverUrl != null && serverUrl.length() > 0) {
				stack = new HurlStack(new ServerUrlRewriter(serverUrl));
			} else {
				stack = new HurlStack();
			}
			mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
		}
		return mRequestQueue;
	}

	/**
	 * Sends each request to the scheme, host and port of the given server, with the request's own
	 * path and query.
	 */
	private static class ServerUrlRewriter implements HurlStack.UrlRewriter {
		private final String serverBase;

		ServerUrlRewriter(String serverUrl) {
			try {
				URL server = new URL(serverUrl);
				serverBase = server.getProtocol() + "://" + server.getHost()
						+ (server.getPort() != -1 ? ":" + server.getPort() : "");
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException("Bad " + SERVER_URL_PROPERTY + ": " + serverUrl, e);
			}
		}

		@Override
		public String rewriteUrl(String originalUrl) {
			try {
				// getFile() is the path and query exactly as written.
				return serverBase + new URL(originalUrl).getFile();
			} catch (MalformedURLException e) {
				// null makes HurlStack refuse the request, so it never goes elsewhere.
				return null;
			}
		}
	}
}
