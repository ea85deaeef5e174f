/*
 * Robolectric tests of the Mine tab. `openMine` stores a customer id, a token, an address-search
 * record and the LS flag, then opens `MainActivity` and switches to Mine, so each test starts
 * logged in. One test checks the version labels, the pages the items open and logout, which clears
 * all stored user state and returns to home. The other checks the service call and the chat app
 * launch, each confirmed through the dialog button tapped by `confirm`.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.managers.HomeContainerManager;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.about.AboutActivity;
import com.rallevel.cjsbk.moduls.home.HomeFragment;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.webview.ShowWebActivity;
import com.rallevel.cjsbk.views.SwitchPageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;


public class MineTest extends AppHarness {

	@Test
	public void mineShowsVersionOpensPagesAndLogsOut() throws Exception {
		MainActivity main = openMine();
		// The home fragment also loads for the stored customer; waiting for its logged-in panel
		// lets that load finish first.
		waitUntil(() -> main.findViewById(R.id.sv_login).getVisibility() == View.VISIBLE);
		View mine = ((Fragment) HomeContainerManager.getCurrentFragment()).getView();
		assertEquals("当前版本：1.0.0", ((TextView) mine.findViewById(R.id.tv_version)).getText().toString());
		// The new-version marker appears only after an asynchronous check.
		waitUntil(() -> mine.findViewById(R.id.tv_isNew_version).getVisibility() == View.VISIBLE);

		// Parallel arrays: item i opens the personal web page named `pages[i]`.
		int[] items = {R.id.ll_keep, R.id.ll_iddemnify, R.id.ll_prob};
		String[] pages = {"per_collection", "per_guarantee", "per_faq"};
		for (int i = 0; i < items.length; i++) {
			mine.findViewById(items[i]).performClick();
			Intent page = shadowOf(main).getNextStartedActivity();
			assertEquals(ShowWebActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("https://app.example/#!/personal/" + pages[i], page.getStringExtra("extra_web_url"));
		}
		mine.findViewById(R.id.ll_about).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The logged-in load set the city code, and logout must clear it along with the ids.
		assertEquals("110100", WeApplication.getInstance().getCityCode());
		mine.findViewById(R.id.exit_log).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_sure).performClick();
		waitUntil(() -> HomeContainerManager.getCurrentFragment() instanceof HomeFragment);
		assertEquals("", UserManager.getCustomerId());
		assertEquals("", UserManager.getToken());
		assertEquals("", UserManager.getAddressSearchRecode());
		// The three values are concatenated, so an empty result proves each one is empty.
		assertEquals("", WeApplication.getInstance().getCustomerId() + WeApplication.getInstance().getToken() + WeApplication.getInstance().getCityCode());
		// Logout also resets the bottom bar to its first tab.
		assertEquals(0, SwitchPageView.getCurrentTabIdx());
		assertEquals(View.VISIBLE, main.findViewById(R.id.rl_no_login).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.sv_login).getVisibility());
	}

	@Test
	public void serviceCallAndWeChat() throws Exception {
		MainActivity main = openMine();
		View mine = ((Fragment) HomeContainerManager.getCurrentFragment()).getView();
		confirm(mine, R.id.ll_call);
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// After confirmation the code starts a direct call to the service number.
		assertEquals("tel:4000000000", call.getDataString());

		confirm(mine, R.id.ll_chat);
		// Without the chat app's package the code shows an install toast and starts nothing.
		assertEquals("请安装微信APP", latestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		installWeChat();
		ComponentName ui = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		ShadowPackageManager pm = shadowOf(main.getPackageManager());
		// Installing the package is not enough: the package manager also needs a launcher activity
		// with a MAIN/LAUNCHER filter, so the code's launch intent resolves to that component.
		pm.addActivityIfNotPresent(ui);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(ui, launcher);
		confirm(mine, R.id.ll_chat);
		assertEquals(ui, shadowOf(main).getNextStartedActivity().getComponent());
	}

	private static MainActivity openMine() throws Exception {
		UserManager.saveCustomerId("10001");
		UserManager.saveToken("t810");
		UserManager.saveAddressSearchRecode("[{\"name\":\"天安门\"}]");
		WeApplication.getInstance().setIsSetLS(true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llMine).performClick();
		// The Mine fragment is added asynchronously, so the wait polls until its version view
		// exists.
		waitUntil(() -> main.findViewById(R.id.tv_version) != null);
		return main;
	}

	private static void confirm(View mine, int item) {
		mine.findViewById(item).performClick();
		// Each of these items opens a confirmation dialog whose `tv_go_chat` button carries out
		// the action.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_chat).performClick();
	}
}
