/*
 * Robolectric tests of the social-map tab of `MainActivity`, which is built on the Baidu map SDK's
 * `MapView`. `openMap` switches to the tab and waits for the view and for at least two markers.
 * Markers are read by reflection from the private `markers` list of `BaiduMap`, and the
 * own-location marker is recognised by its zIndex of 100. Taps and drags are turned into touch
 * events on the map, with positions projected through the visible bounds. The tests cover type
 * filtering, panning, the marker bubble, route intents, the location-missing dialog and the locate
 * button.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.socialmap.ChangeAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MapTest extends AppHarness {
	private MainActivity main;
	private MapView map;

	@Test
	public void markersFollowBoxTypeAndPanAndOpenTheirBubble() throws Exception {
		openMap();
		// The first box holds two places plus the own-location marker, which the titles show as
		// "100".
		assertEquals("[东城区社保服务中心, 王府井医保定点药店, 100]", titles());
		assertInBox();

		pickType(R.id.layout_map_type_yiyuan); // no hospital in this box: no marker of another type stays
		// The type pick shows a loading dialog; it is captured now and waited on until it closes
		// before the markers are read.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitUntil(() -> !loading.isShowing());
		assertEquals("[100]", titles());
		pickType(R.id.layout_map_type_shebao);
		waitUntil(() -> titles().equals("[东城区社保服务中心, 100]"));

		// Dragging left by the map's full width pans one screen east, so markers reload for the
		// new box.
		drag(-map.getWidth());
		waitUntil(() -> titles().equals("[朝阳区社保服务中心, 100]"));
		assertInBox();

		Marker target = markers().get(0);
		tap(target.getPosition());
		// The marker bubble is the map's first child view; it becomes visible and shows the tapped
		// marker's title.
		assertEquals(View.VISIBLE, map.getChildAt(0).getVisibility());
		assertEquals(target.getTitle(), ((TextView) map.findViewById(R.id.tv_map_dialog_name)).getText().toString());

		main.findViewById(R.id.tv_map_search_address).performClick();
		assertEquals(ChangeAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bubbleArrowRoutesInMapAppElseBrowserWithAKnownCity() throws Exception {
		openMap();
		// With no known city the arrow starts nothing and the location-missing dialog appears.
		assertNull(route());
		assertEquals("未获取定位", dialogText(R.id.tv_map_one_title));

		// With a city set and no map app installed, the route is a VIEW intent to the web
		// direction service in driving mode, with the city as region.
		WeApplication.getInstance().setCity("北京");
		Intent web = route();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertTrue(web.getDataString(), web.getDataString().startsWith("http://api.map.baidu.com/direction?"));
		assertTrue(web.getDataString(), web.getDataString().contains("|latlng:39.914,116.411&mode=driving&region=北京"));

		// Once the map app's package is installed, the route becomes an intent with that package
		// and its own scheme.
		PackageInfo baidu = new PackageInfo();
		baidu.packageName = "com.baidu.BaiduMap";
		shadowOf(main.getPackageManager()).installPackage(baidu);
		Intent app = route();
		assertEquals("com.baidu.BaiduMap", app.getPackage());
		assertEquals("bdapp", app.getScheme());
		assertTrue(app.getDataString(), app.getDataString().contains("destination=latlng:39.914,116.411|"));

		WeApplication.getInstance().setCity("");
		Intent none = route(); // no route; the code then starts Intent.getIntent(""), which a device can't resolve
		assertTrue(none == null || TextUtils.isEmpty(none.getDataString()));
		assertEquals("未获取定位", dialogText(R.id.tv_map_one_title));
	}

	/** Taps 王府井医保定点药店 (the list's second place), its bubble's arrow and the consent's OK. */
	private Intent route() throws Exception {
		Marker place = markers().get(1);
		assertEquals("王府井医保定点药店", place.getTitle());
		tap(place.getPosition());
		map.findViewById(R.id.iv_map_dialog_go).performClick();
		Dialog consent = ShadowDialog.getLatestDialog();
		assertEquals("地理位置授权", ((TextView) consent.findViewById(R.id.tv_map_two_title)).getText().toString());
		consent.findViewById(R.id.btn_map_two_ok).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void locateButtonAsksForLocationOrRecentresOnTheFix() throws Exception {
		openMap();
		main.findViewById(R.id.iv_map_location_logo).performClick();
		assertEquals("未获取定位", dialogText(R.id.tv_map_one_title));

		WeApplication.getInstance().setCity("北京");
		main.findViewById(R.id.iv_map_location_logo).performClick(); // no fix yet: the failure is not kept
		shadowOf(Looper.getMainLooper()).idle();
		// The failed locate attempt stored no fix, so latitude stays 0.
		assertEquals(0, WeApplication.getInstance().getLatitude(), 0);
		// The permission, a last known GPS fix and the address in the geocoder's queue let the
		// next locate obtain a fix and a city.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.925);
		fix.setLongitude(116.44);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市朝阳区工体南路");
		address.setLocality("北京市");
		FixedGeocoder.answer.add(address);
		main.findViewById(R.id.iv_map_location_logo).performClick();
		waitUntil(() -> titles().contains("朝阳区社保服务中心"));
		// The map recentres exactly on the fix, and the markers then reload for the box around it.
		assertEquals(39.925, map.getMap().getMapStatus().target.latitude, 1e-9);
		assertEquals(116.44, map.getMap().getMapStatus().target.longitude, 1e-9);
		assertInBox();
	}

	@Test
	public void locateAndAddressWorkBeforeTheMapHasLoaded() throws Exception {
		// Only the fragment transaction is executed here; the looper is not idled.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llWescore).performClick();
		main.getSupportFragmentManager().executePendingTransactions(); // not laid out yet, so not loaded
		main.findViewById(R.id.iv_map_location_logo).performClick();
		assertEquals("未获取定位", dialogText(R.id.tv_map_one_title));
		main.findViewById(R.id.tv_map_search_address).performClick();
		assertEquals(ChangeAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private void pickType(int id) {
		main.findViewById(R.id.layout_map_type_title).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_map_type_select).getVisibility());
		main.findViewById(id).performClick();
	}

	private void openMap() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llWescore).performClick();
		// The map fragment is added asynchronously after the tab click, so the wait polls for the
		// view.
		waitUntil(() -> main.findViewById(R.id.mapview_socialmap) != null);
		map = main.findViewById(R.id.mapview_socialmap);
		waitUntil(() -> markers().size() > 1);
	}

	private List<Marker> markers() throws Exception {
		return markersOf(map);
	}

	private String titles() throws Exception {
		return titlesOf(map);
	}

	@SuppressWarnings("unchecked")
	static List<Marker> markersOf(MapView view) throws Exception {
		Field field = BaiduMap.class.getDeclaredField("markers");
		field.setAccessible(true);
		return new ArrayList<>((List<Marker>) field.get(view.getMap()));
	}

	/** Titles of the markers, the own-location marker (no title) as its zIndex 100. */
	static String titlesOf(MapView view) throws Exception {
		List<String> titles = new ArrayList<>();
		for (Marker m : markersOf(view)) {
			titles.add(m.getZIndex() == 100 ? "100" : m.getTitle());
		}
		return titles.toString();
	}

	/**
	 * Each titled marker's position must lie inside the visible bounds, inclusive on every edge.
	 */
	private void assertInBox() throws Exception {
		LatLngBounds box = map.getMap().getMapStatus().bound;
		for (Marker m : markers()) { // the own location may lie outside
			LatLng p = m.getPosition();
			assertTrue(m.getTitle(), m.getZIndex() == 100 || p.latitude >= box.southwest.latitude && p.latitude <= box.northeast.latitude
					&& p.longitude >= box.southwest.longitude && p.longitude <= box.northeast.longitude);
		}
	}

	/**
	 * Projects linearly: x is the fraction of the box's width east of its west edge, and y is the
	 * fraction south of its north edge, since screen y grows downward. For example, a point at the
	 * box centre lands at (width/2, height/2).
	 */
	private void tap(LatLng p) {
		LatLngBounds box = map.getMap().getMapStatus().bound;
		float x = (float) ((p.longitude - box.southwest.longitude) / (box.northeast.longitude - box.southwest.longitude) * map.getWidth());
		float y = (float) ((box.northeast.latitude - p.latitude) / (box.northeast.latitude - box.southwest.latitude) * map.getHeight());
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/**
	 * A DOWN at the centre, a MOVE halfway, and an UP at the full offset `dx`.
	 */
	private void drag(float dx) {
		float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx / 2, y);
		touch(MotionEvent.ACTION_UP, x + dx, y);
	}

	/**
	 * Down time equals event time. `recycle` returns the event to the pool only after dispatch has
	 * finished with it.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		map.dispatchTouchEvent(event);
		event.recycle();
	}

	private static String dialogText(int id) {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}
}
