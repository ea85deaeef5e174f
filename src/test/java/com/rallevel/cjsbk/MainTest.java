/*
 * Robolectric tests of tab navigation in `MainActivity`, checked through
 * `HomeContainerManager.getCurrentFragment()`. `tap` and `back` idle the main looper so fragment
 * transactions commit before `shown` asserts that the current fragment has the expected type, is
 * added and is not hidden. The tests cover tab switches, the login prompt shown by the Mine tab
 * without a customer id, back returning home, and the repeated exit warning. A final test checks
 * that a second activity gets its own home fragment.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.rallevel.cjsbk.dialogs.IsLoginDialog;
import com.rallevel.cjsbk.managers.HomeContainerManager;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.home.HomeFragment;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.mine.MineFragment;
import com.rallevel.cjsbk.moduls.raiders.RaidersFragment;
import com.rallevel.cjsbk.moduls.socialmap.SocialMapFragment;
import com.rallevel.cjsbk.moduls.user.IntelligentUpgradeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainTest extends AppHarness {

	@Test
	public void tabsSwitchMineAsksLoginAndBackGoesHomeThenWarns() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Fragment home = shown(HomeFragment.class);
		tap(main, R.id.llCreditLimit);
		shown(RaidersFragment.class);
		assertTrue(home.isHidden());
		tap(main, R.id.llWescore);
		shown(SocialMapFragment.class);

		tap(main, R.id.llMine);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Without a stored customer id the Mine tab shows a login dialog and the map tab stays
		// current.
		assertTrue(dialog instanceof IsLoginDialog && dialog.isShowing());
		shown(SocialMapFragment.class);
		dialog.findViewById(R.id.tv_log_btn).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(IntelligentUpgradeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first back from another tab returns to the same home fragment and shows no toast.
		back(main);
		assertTrue(shown(HomeFragment.class) == home && !home.isHidden());
		assertNull(latestToast());
		// Back on home shows the exit message instead of finishing.
		back(main);
		assertEquals(main.getString(R.string.msg_exit_message), latestToast());
		// After 2600 ms of looper time the exit window has passed, so the next back warns again
		// and the activity still does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
		ShadowToast.reset();
		back(main);
		assertEquals(main.getString(R.string.msg_exit_message), latestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void mineWithCustomerIdShowsMineAndBackReturnsHome() {
		UserManager.saveCustomerId("10001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		tap(main, R.id.llMine);
		shown(MineFragment.class);
		assertFalse(ShadowDialog.getLatestDialog() instanceof IsLoginDialog);
		assertTrue(main.findViewById(R.id.llMine).isSelected());
		back(main);
		shown(HomeFragment.class);
		assertTrue(main.findViewById(R.id.llHome).isSelected());
		assertNull(latestToast());
	}

	@Test
	public void aNewMainActivityShowsItsOwnHomeWhileTheOldOneIsStillAlive() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// The first activity stays alive; the current home fragment must belong to the newest
		// activity.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertSame(second, shown(HomeFragment.class).getActivity());
	}

	private static void tap(MainActivity main, int tab) {
		main.findViewById(tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void back(MainActivity main) {
		// `onKeyDown` is called directly with a BACK key-down event, and idling then runs any
		// posted fragment work.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Fragment shown(Class<? extends Fragment> type) {
		Fragment current = HomeContainerManager.getCurrentFragment();
		// The failure message is the current fragment's string, so a failing test shows what was
		// displayed instead.
		assertTrue(String.valueOf(current), type.isInstance(current) && current.isAdded() && !current.isHidden());
		return current;
	}
}
