/*
 * Robolectric tests of the code-login screen `IntelligentUpgradeActivity`. `send` types a phone
 * and taps send, then waits for the button to show the first countdown label. `logIn` goes on to
 * type the code the backend recorded, taps login, and checks that the activity finishes with the
 * token stored in both `UserManager` and `WeApplication`. The tests cover a new and an existing
 * customer, the 30-second countdown, the daily send limit, a wrong code, and the order of the
 * input checks.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.user.IntelligentUpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class LoginTest extends AppHarness {
	private IntelligentUpgradeActivity login;

	private void open() {
		login = Robolectric.buildActivity(IntelligentUpgradeActivity.class).setup().get();
	}

	private void type(int field, String text) {
		((TextView) login.findViewById(field)).setText(text);
	}

	private String button() {
		return ((TextView) login.findViewById(R.id.btn_send_msg)).getText().toString();
	}

	/**
	 * The countdown label appears asynchronously after the tap, so the wait polls for "30S".
	 */
	private void send(String phone) throws Exception {
		type(R.id.ecb_phone, phone);
		login.findViewById(R.id.btn_send_msg).performClick();
		waitUntil(() -> "30S".equals(button()));
	}

	/**
	 * `backend.lastCode(phone)` supplies the code the test backend issued for this phone, so the
	 * login succeeds without reading an SMS.
	 */
	private void logIn(String phone) throws Exception {
		send(phone);
		type(R.id.ecb_msg, backend.lastCode(phone));
		login.findViewById(R.id.btn_fast_login).performClick();
		waitUntil(() -> login.isFinishing());
		assertFalse(UserManager.getToken().isEmpty());
		assertEquals(UserManager.getToken(), WeApplication.getInstance().getToken());
		assertTrue(WeApplication.getInstance().isSetLS());
	}

	@Test
	public void newPhoneLogsInAndOpensAuthorisationPage() throws Exception {
		open();
		logIn("13900003402");
		// A phone unknown to the backend gets a newly created customer id, larger than the seeded
		// id 10005.
		assertTrue(Long.parseLong(UserManager.getCustomerId()) > 10005);
		Intent page = shadowOf(login).getNextStartedActivity();
		assertEquals("https://app.example/#!/socialSecureAuth?from=asmain", page.getStringExtra("extra_web_url"));
	}

	@Test
	public void existingCustomerLogsInAndHomeShowsScore() throws Exception {
		// The home activity is built before logging in, so the login's refresh reaches its home
		// fragment and the score below comes from that refresh.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		open();
		logIn("13800000002");
		assertEquals("10002", UserManager.getCustomerId());
		// An existing customer is not sent on to a follow-up page.
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("72分", ((TextView) main.findViewById(R.id.tv_score)).getText().toString());
		assertEquals("状态一般", ((TextView) main.findViewById(R.id.tv_state)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.rl_no_login).getVisibility());
	}

	@Test
	public void sendCountsDownAndBackendRefusalsShowTheirMessages() throws Exception {
		open();
		String phone = "13900003403";
		send(phone);
		Dialog sent = ShadowDialog.getLatestDialog();
		assertTrue(sent.isShowing());
		// The dialog's content frame holds one layout, and that layout's second child is the
		// message text.
		ViewGroup content = (ViewGroup) ((ViewGroup) sent.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("验证码已发送", ((TextView) content.getChildAt(1)).getText().toString());
		// Looper time drives the countdown. After 29 s the label has gone from 30S to 1S and the
		// sent dialog has closed; one more second brings the retry label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals("1S", button());
		assertFalse(sent.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新获取", button());

		// Sends 2 through 5 each wait out a full 30 s countdown so the button works again. The
		// sixth tap is refused with the daily-limit toast, and the label stays on retry.
		for (int i = 2; i <= 5; i++) {
			send(phone);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		}
		login.findViewById(R.id.btn_send_msg).performClick();
		waitUntil(() -> "您今天的获取验证码次数已达上限".equals(latestToast()));
		assertEquals("重新获取", button());

		// A wrong code leaves the activity open and stores no customer id, which reads back as an
		// empty string.
		type(R.id.ecb_msg, "12345");
		login.findViewById(R.id.btn_fast_login).performClick();
		waitUntil(() -> "验证码错误".equals(latestToast()));
		assertFalse(login.isFinishing());
		assertEquals("", UserManager.getCustomerId());
	}

	@Test
	public void inputChecksStopAndAgreementLinkOpensItsPage() throws Exception {
		open();
		// Each check stops the flow with a toast that is readable at once, in this order: phone
		// missing, phone format (checked on send), code missing, then agreement not accepted.
		login.findViewById(R.id.btn_fast_login).performClick();
		assertEquals("请先输入手机号", latestToast());
		type(R.id.ecb_phone, "12345678901");
		login.findViewById(R.id.btn_send_msg).performClick();
		assertEquals(login.getString(R.string.mobile_error), latestToast());
		type(R.id.ecb_phone, "13900003404");
		login.findViewById(R.id.btn_fast_login).performClick();
		assertEquals("请先输入验证码", latestToast());
		type(R.id.ecb_msg, "123456");
		// The agreement box starts ticked, so this click unticks it.
		login.findViewById(R.id.iv_check_box).performClick();
		login.findViewById(R.id.btn_fast_login).performClick();
		assertEquals("请先同意用户协议", latestToast());
		// No dialog means no request was started once a check failed.
		assertNull(ShadowDialog.getLatestDialog());

		login.findViewById(R.id.tv_agreement).performClick();
		assertEquals("https://app.example/#!/agreement",
				shadowOf(login).getNextStartedActivity().getStringExtra("extra_web_url"));
	}
}
