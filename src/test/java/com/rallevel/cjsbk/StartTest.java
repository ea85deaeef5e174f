/*
 * Robolectric tests for the app's first run. The application gets a last known GPS fix and a fixed
 * geocoder answer before onCreate, and must expose them as coordinates, address, province and
 * city. The four-page StartActivity guide must move its dot indicator with the pager. It must open
 * MainActivity and finish itself only from its last page, either by a tap or by a long enough left
 * swipe. The helpers read the dots as a letter string, find a page by its text, and feed touch
 * events straight to the pager's listener.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.start.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class StartTest extends AppHarness {

	@Test
	public void applicationLocatesAndGuideLeadsToMainOnLastPageTap() {
		WeApplication app = WeApplication.getInstance();
		assertTrue(WeApplication.windowWidth > 0 && WeApplication.windowHeight > 0 && WeApplication.dip > 0);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.915);
		fix.setLongitude(116.404);
		// The fix is seeded in the shadow LocationManager before onCreate runs, so the app's
		// location lookup finds it.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市东城区东长安街");
		address.setAdminArea("北京市");
		address.setLocality("北京市");
		// The address line, admin area and locality must come back as address, province and city.
		FixedGeocoder.answer = Collections.singletonList(address);
		app.onCreate();
		// Draining the main looper runs any work the location lookup posted, so the values below
		// are already set.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.915, app.getLatitude(), 1e-9);
		assertEquals(116.404, app.getLongitude(), 1e-9);
		assertEquals("北京市东城区东长安街", app.getAddress());
		assertEquals("北京市", app.getProvince());
		assertEquals("北京市", app.getCity());

		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ViewPager pager = start.findViewById(R.id.start_vp);
		assertEquals(4, pager.getAdapter().getCount());
		// Four dots with the first highlighted; the highlighted dot then follows the current item.
		assertEquals("TBBB", dots(start));
		pager.setCurrentItem(2);
		assertEquals("BBTB", dots(start));
		// performClick returns false when no click listener ran, so a page before the last one has
		// no click handling.
		assertFalse(page(pager, "社保攻略").performClick());
		pager.setCurrentItem(3);
		assertEquals("BBBT", dots(start));
		// Reaching the last page alone does not leave the guide.
		assertNull(shadowOf(start).getNextStartedActivity());

		page(pager, "立即体验").performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void onlyALeftSwipeOnTheLastPageLeaves() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		ViewPager pager = start.findViewById(R.id.start_vp);
		pager.setCurrentItem(2);
		swipe(pager, 500, 300);
		pager.setCurrentItem(3);
		swipe(pager, 300, 500);
		// A 60 px left swipe on the last page is not enough, and neither is a right swipe; the 200
		// px left swipe below is.
		swipe(pager, 500, 440);
		assertNull(shadowOf(start).getNextStartedActivity());
		assertFalse(start.isFinishing());

		// The same 200 px left swipe that did nothing on page index 2 leaves from the last page.
		swipe(pager, 500, 300);
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	/** The dots as T (point_top) / B (point_bottom), one letter per dot. */
	private static String dots(StartActivity start) {
		ViewGroup dots = start.findViewById(R.id.layoutDotView);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < dots.getChildCount(); i++) {
			ImageView dot = dots.getChildAt(i).findViewById(R.id.imageView);
			// The shadow records the drawable resource the background was created from; "?" marks
			// any other drawable, so a wrong one shows up in the compared string.
			int res = shadowOf(dot.getBackground()).getCreatedFromResId();
			s.append(res == R.drawable.point_top ? "T" : res == R.drawable.point_bottom ? "B" : "?");
		}
		return s.toString();
	}

	private static View page(ViewPager pager, String title) {
		ArrayList<View> found = new ArrayList<>();
		// findViewsWithText matches views whose text contains the title, and get(0) throws if none
		// does. The parent of the first match is returned as the page that is clicked.
		pager.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		return (View) found.get(0).getParent();
	}

	private static void swipe(ViewPager pager, float fromX, float toX) {
		// Only a DOWN and an UP event, 100 ms apart at y = 800, go to the listener, with no MOVE
		// in between. The listener must therefore decide from the start and end x alone.
		View.OnTouchListener listener = shadowOf(pager).getOnTouchListener();
		long t = SystemClock.uptimeMillis();
		listener.onTouch(pager, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 800, 0));
		listener.onTouch(pager, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 800, 0));
	}
}
