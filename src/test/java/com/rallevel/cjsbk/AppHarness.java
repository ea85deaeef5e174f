package com.rallevel.cjsbk;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevel.cjsbk.constants.Contacts;
import com.rallevel.cjsbk.managers.BDLocationManager;
import com.rallevel.cjsbk.managers.DialogManager;
import com.rallevel.cjsbk.managers.HomeContainerManager;
import com.rallevel.cjsbk.managers.LSmanager;

import net.alrozo.welibrary.base.BaseApplication;
import net.alrozo.welibrary.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Base of the app's tests: the backend replacement on loopback with server.url pointing at it,
 * a web engine that finishes each page load, a geocoder answer, and the app's process-wide state
 * cleared before each test (Robolectric keeps static fields between tests).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHarness.PageLoadingWebView.class, AppHarness.FixedGeocoder.class})
public abstract class AppHarness {
	protected static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		if (backend == null) {
			backend = BackendServer.start(0);
		}
		System.setProperty("server.url", backend.url());
	}

	@Before
	public void clearProcessState() throws Exception {
		setStatic(HomeContainerManager.class, "currentFragment", null);
		HomeContainerManager.changeAccount();
		setStatic(DialogManager.class, "loadingDialog", null);
		setStatic(ToastUtil.class, "toast", null);
		setStatic(BDLocationManager.class, "bdLocationManager", null);
		setStatic(LSmanager.class, "lsHandleListener", null);
		setStatic(EventBus.class, "defaultInstance", null);
		setStatic(BaseApplication.class, "sGlobalActivityStack", new ArrayList<>());
		FixedGeocoder.answer = new ArrayList<>();
		PageLoadingWebView.debugging = false;
		PageLoadingWebView.pages.clear();
		Contacts.ADDRESS_SEARCH_FLAG = null;
		Contacts.locationBean = null;
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs the main looper until the condition holds; replies arrive from Volley's threads. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Installs WeChat as the WeChat SDK recognises it (its own expected signature). */
	protected static void installWeChat() throws Exception {
		Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		signature.setAccessible(true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
	}

	/** The text of the latest toast, whether shown by ToastUtil's own view or by Toast.makeText. */
	protected static String latestToast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		if (toast.getView() != null && toast.getView().findViewById(R.id.toast_tips) != null) {
			return ((TextView) toast.getView().findViewById(R.id.toast_tips)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The web engine: a page load (not a javascript: call) starts and finishes; pages and debugging are kept. */
	@Implements(WebView.class)
	public static class PageLoadingWebView extends ShadowWebView {
		static boolean debugging;
		static List<String> pages = new ArrayList<>();

		@Implementation
		public static void setWebContentsDebuggingEnabled(boolean enabled) {
			debugging = enabled;
		}

		@Implementation
		@Override
		protected void loadUrl(String url) {
			if (url.startsWith("javascript:")) {
				performNoPageLoadClientCallbacks();
			} else {
				pages.add(url);
				performSuccessfulPageLoadClientCallbacks();
			}
			super.loadUrl(url);
		}
	}

	/** The platform's geocoder answer for any point. */
	@Implements(Geocoder.class)
	public static class FixedGeocoder {
		public static List<Address> answer = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return answer;
		}
	}
}
