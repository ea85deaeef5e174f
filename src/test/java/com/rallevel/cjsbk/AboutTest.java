/*
 * Robolectric tests of the about screen, run against the loopback backend that AppHarness
 * provides. The first test covers the installed version label, the new-version badge, the
 * auto-advancing banner, the version dialog with its notes, and the release-notes page. The second
 * test starts a second backend whose data reports the installed version, and restores the shared
 * backend's address afterwards. Replies arrive on Volley threads, so assertions that depend on
 * them go through waitUntil, which keeps idling the main looper.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.about.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;

import backend.BackendServer;

public class AboutTest extends AppHarness {

	@Test
	public void bannerVersionCheckAndReleaseNotes() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		View badge = about.findViewById(R.id.tv_isNew_version);
		assertEquals("当前版本：1.0.0", ((TextView) about.findViewById(R.id.tv_check_version)).getText().toString());
		// The badge can only turn visible once the version reply has been delivered on the main
		// looper.
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);

		ViewPager banner = about.findViewById(R.id.iv_viewpager);
		// Robolectric never tells the window it is visible (ViewRootImpl.mAppVisible stays false); do what the window manager does
		ReflectionHelpers.callInstanceMethod(banner.getRootView().getParent(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
		// Each pass moves the main looper's clock forward 3 seconds. Starting on page 0, the
		// expected items are 1, then 2, then back to 0 after the last page.
		for (int page : new int[] {1, 2, 0}) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertEquals(page, banner.getCurrentItem());
		}

		// The badge is hidden as soon as the row is clicked, before any reply has arrived, so no
		// wait comes before the next assertion.
		about.findViewById(R.id.ll_version_check).performClick();
		assertEquals(View.GONE, badge.getVisibility());
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_version_title) != null);
		TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_version_title);
		assertEquals("发现新版本 1.2.0\n1.2.0 版本：优化地图网点查询，修复已知问题。", title.getText().toString());

		about.findViewById(R.id.ll_version_say).performClick();
		// getNextStartedActivity takes the intent the click recorded, so the test can read its
		// extra.
		assertEquals("https://app.example/#!/personal/per_release",
				shadowOf(about).getNextStartedActivity().getStringExtra("extra_web_url"));
	}

	@Test
	public void onTheLatestVersionTheCheckSaysSo() throws Exception {
		// The "\\A" delimiter matches only at the start of the input, so next() returns the whole
		// resource as a single token.
		String data = new Scanner(BackendServer.class.getResourceAsStream("/backend/backend.json"), "UTF-8").useDelimiter("\\A").next();
		File file = File.createTempFile("backend", ".json");
		// Every quoted "1.2.0" becomes "1.0.0", the installed version the first test asserts, so
		// this backend reports nothing newer.
		Files.write(file.toPath(), data.replace("\"1.2.0\"", "\"1.0.0\"").getBytes("UTF-8"));
		BackendServer latest = BackendServer.start(0, file.getPath());
		// The property is set before the activity is built. The finally block restores it so later
		// tests in this class talk to the shared backend again.
		System.setProperty("server.url", latest.url());
		try {
			AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
			about.findViewById(R.id.ll_version_check).performClick();
			waitUntil(() -> about.getString(R.string.setting_update_new_tip).equals(latestToast()));
			// With no newer version, the badge stays hidden.
			assertEquals(View.GONE, about.findViewById(R.id.tv_isNew_version).getVisibility());
		} finally {
			System.setProperty("server.url", backend.url());
			latest.stop();
		}
	}

	@Test
	public void feedbackReachesTheBackendAndItsAnswerIsShown() throws Exception {
		// The stored customer id is expected to travel with the feedback, as the check on
		// backend.feedbacks shows.
		UserManager.saveCustomerId("10002");
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		sendFeedback(about, "t810 地图很好用");
		waitUntil(() -> "感谢您的宝贵意见".equals(latestToast()));
		assertTrue(backend.feedbacks().stream()
				.anyMatch(f -> "10002".equals(f.customerId) && "t810 地图很好用".equals(f.feedback)));

		// An empty text gives a different toast from the thank-you toast before it, so the wait
		// ends only when the new message appears.
		sendFeedback(about, "");
		waitUntil(() -> "反馈内容不能为空".equals(latestToast()));
	}

	/**
	 * Opens the feedback dialog, fills in the text, and submits it. This relies on the dialog
	 * opened by the click being the latest one.
	 */
	private static void sendFeedback(AboutActivity about, String text) {
		about.findViewById(R.id.ll_idea).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_feedback_content)).setText(text);
		dialog.findViewById(R.id.btn_feedback_submit).performClick();
	}
}
