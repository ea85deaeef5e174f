/*
 * Robolectric tests of the home panel of `MainActivity`. `open` builds the activity, after first
 * storing a customer id when one is given, and keeps it in `main`; every helper reads views or
 * started intents from that field, so `open` must run first. The logged-out tests check which
 * panel shows and where each entry leads. The logged-in tests wait for the asynchronously loaded
 * score and then post EventBus events that switch panels or replace the score. Further tests check
 * that the one-key button's target depends on the customer's backend state, and that a failed
 * status load is retried by that same button.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.bean.EBExitBean;
import com.rallevel.cjsbk.bean.EBHomeFlushBean;
import com.rallevel.cjsbk.bean.ValidatedInsuranceOptimizeBean;
import com.rallevel.cjsbk.dialogs.WeAlertDialog;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.network.AppRequestFactory;
import com.rallevel.cjsbk.utils.GsonUtil;

import net.alrozo.welibrary.net.ResponseHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppHarness {
	private MainActivity main;

	/**
	 * A null id stores nothing, so the activity opens with whatever customer id is already saved.
	 * `setup()` drives the activity through create, start and resume, so its views exist on
	 * return.
	 */
	private MainActivity open(String customerId) {
		if (customerId != null) UserManager.saveCustomerId(customerId);
		return main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * `getLocationOnScreen` fills `[x, y]`, and index 1 is the view's top edge in screen
	 * coordinates.
	 */
	private int topOnScreen(int id) {
		int[] at = new int[2];
		main.findViewById(id).getLocationOnScreen(at);
		return at[1];
	}

	private int bottomOnScreen(int id) {
		return topOnScreen(id) + main.findViewById(id).getHeight();
	}

	private boolean shown(int id) {
		return main.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * Returns null when the click started no activity. Otherwise it returns the started
	 * component's short class name, which has a leading dot because it is relative to the package,
	 * plus its web-URL extra, which prints as "null" when absent. `getNextStartedActivity` removes
	 * the intent it returns, so each tap sees only the activity it started.
	 */
	private String tap(int id) {
		main.findViewById(id).performClick();
		android.content.Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getShortClassName() + " "
				+ next.getStringExtra("extra_web_url");
	}

	@Test
	public void loggedOutPanelAndItsEntries() {
		open(null);
		assertTrue(shown(R.id.rl_no_login));
		assertFalse(shown(R.id.sv_login));
		assertEquals(".moduls.user.IntelligentUpgradeActivity null", tap(R.id.btn_one_key_update));
		String web = ".moduls.webview.ShowWebActivity https://h5.example/#!/";
		assertEquals(web + "raiseQuotaList", tap(R.id.rl_item_1));
		assertEquals(web + "myloan", tap(R.id.rl_item_3));
		assertEquals(web + "IAR", tap(R.id.rl_see_now));

		// This entry starts nothing and instead shows a `WeAlertDialog` whose tip text is checked
		// below.
		assertNull(tap(R.id.rl_item_2));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof WeAlertDialog && dialog.isShowing());
		assertEquals("敬请期待", ((TextView) dialog.findViewById(R.id.tv_alert_tip)).getText().toString());
	}

	@Test
	public void loggedInShowsScoreAndFollowsBusEvents() throws Exception {
		open("10001");
		// The score arrives from the backend after the activity is built, so the test polls until
		// it is displayed.
		waitUntil(() -> "85分".equals(text(R.id.tv_score)));
		assertTrue(WeApplication.getInstance().isSetLS());
		// the flush writes the token into a page over HTTPS, not inspectable in this (release) build
		assertTrue(PageLoadingWebView.pages.toString(), PageLoadingWebView.pages.get(0).startsWith("https://"));
		assertFalse(PageLoadingWebView.debugging);
		assertEquals("110100", WeApplication.getInstance().getCityCode());
		assertEquals("状态良好", text(R.id.tv_state));
		assertEquals("击败67%小伙伴", text(R.id.tv_desc));
		assertTrue(shown(R.id.sv_login));
		assertFalse(shown(R.id.rl_no_login));
		// For this logged-in customer the one-key button starts no activity.
		assertNull(tap(R.id.btn_one_key_update));

		// a swipe up scrolls the page until its last row stands above the tab bar
		View page = main.getWindow().getDecorView();
		// The swipe is 11 events, 16 ms apart: DOWN at y=400, MOVEs at steps 1 to 9, and UP at
		// step 10 at y=400-10*30=100. The finger therefore moves 300 px up over 160 ms at x=160.
		long now = SystemClock.uptimeMillis();
		for (int step = 0; step <= 10; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + step * 16, action, 160, 400 - step * 30, 0));
		}
		// Runs the scrolling posted to the main looper, so view positions are final before they
		// are measured.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(bottomOnScreen(R.id.rl_item_3) <= topOnScreen(R.id.layoutSwitchPageView));

		// The panel switch is asserted right after the post without idling, so the exit event is
		// handled synchronously on this thread.
		EventBus.getDefault().post(new EBExitBean());
		assertTrue(shown(R.id.rl_no_login));
		assertFalse(shown(R.id.sv_login));

		// A score bean posted directly replaces the shown values without any request; the score 93
		// is rendered as "93分" and the beat ratio inside the description text.
		EventBus.getDefault().post(GsonUtil.fromJson("{\"code\":0,\"data\":{\"customerValidatedScoreRespBean\":"
				+ "{\"socialSecurityScore\":93,\"scoreStatus\":\"优秀\",\"beatRatio\":\"100%\"}}}",
				ValidatedInsuranceOptimizeBean.class));
		assertEquals("93分", text(R.id.tv_score));
		assertEquals("击败100%小伙伴", text(R.id.tv_desc));
		assertTrue(shown(R.id.sv_login));

		// A flush event reloads the customer's status from the backend, which brings back the
		// stored score of 85.
		EventBus.getDefault().post(new EBHomeFlushBean());
		waitUntil(() -> "85分".equals(text(R.id.tv_score)));
	}

	@Test
	public void oneKeyOpensQueryOrAuthorisationPage() throws Exception {
		open("10005");
		// The button's target is only checked after the status load has set the flag read here.
		waitUntil(() -> WeApplication.getInstance().isSetLS());
		assertEquals(".moduls.webview.ShowWebActivity https://h5.example/#!/fuzzyQuery",
				tap(R.id.btn_one_key_update));
		assertFalse(shown(R.id.sv_login));

		String phone = "13900003401";
		// A one-element array lets the anonymous handler hand its result back to the test. It is
		// reset to null between requests so the second wait sees the register reply and not the
		// send reply.
		String[] reply = new String[1];
		ResponseHandler keep = new ResponseHandler() {
			@Override
			public void onSuccess(String result) {
				reply[0] = result;
			}
		};
		AppRequestFactory.getInstance().createSendMsg(main, phone, keep);
		waitUntil(() -> reply[0] != null);
		reply[0] = null;
		// Registers with the code the backend recorded for this phone, then reads the new id from
		// `data.customer`.
		AppRequestFactory.getInstance().createRegister(main, phone, backend.lastCode(phone), keep);
		waitUntil(() -> reply[0] != null);
		String id = new JSONObject(reply[0]).getJSONObject("data").getString("customer");

		UserManager.saveCustomerId(id);
		EventBus.getDefault().post(new EBHomeFlushBean());
		// The flush shows a loading dialog; once it closes, the new customer's status has been
		// applied.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(".moduls.webview.ShowWebActivity https://h5.example/#!/socialSecureAuth?from=asmain",
				tap(R.id.btn_one_key_update));
	}

	@Test
	public void failedStatusIsReloadedByOneKey() throws Exception {
		open("99999");
		// This id is unknown to the backend, which answers with an error shown as a toast.
		waitUntil(() -> "用户不存在".equals(latestToast()));
		// Clearing the toasts makes the second wait see a toast raised by the one-key reload, not
		// the one from opening.
		ShadowToast.reset();
		assertNull(tap(R.id.btn_one_key_update));
		waitUntil(() -> "用户不存在".equals(latestToast()));
		assertTrue(shown(R.id.rl_no_login));
	}
}
