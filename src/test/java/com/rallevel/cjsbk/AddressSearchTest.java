/*
 * Tests of the address search screen. Typed text lists matches from the current city, blank text
 * brings back the history, and picking a match moves it to the front of the stored history and
 * recentres the map. type sets the input and then idles the main looper, so the screen's reaction
 * has run before anything is asserted. rows builds every adapter row to read its names.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.rallevel.cjsbk.base.WeApplication;
import com.rallevel.cjsbk.constants.Contacts;
import com.rallevel.cjsbk.managers.UserManager;
import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.socialmap.ChangeAddressActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddressSearchTest extends AppHarness {

	@Test
	public void typingSearchesTheCityElseBeijingAndBlankShowsHistory() throws Exception {
		ChangeAddressActivity search = Robolectric.buildActivity(ChangeAddressActivity.class).setup().get();
		type(search, "社保");
		// While results are listed, the history title stays hidden.
		assertEquals(Arrays.asList("北京市东城区社保中心", "北京市西城区社保中心"), rows(search.findViewById(R.id.listview_address_recode)));
		assertEquals(View.GONE, search.findViewById(R.id.tv_address_recode_title).getVisibility());
		type(search, "地铁"); // found, but only a line without a location: the earlier rows go
		// No children remain, so the list is emptied rather than left showing the previous
		// matches.
		assertEquals(0, ((ListView) search.findViewById(R.id.listview_address_recode)).getChildCount());

		// Input made only of spaces counts as blank: the history title and list are shown and the
		// results list is hidden.
		type(search, "  ");
		assertEquals(View.VISIBLE, search.findViewById(R.id.tv_address_recode_title).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.listview_address_history_recode).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.listview_address_recode).getVisibility());

		// The city is changed before a new screen is built, and the new screen's matches come only
		// from that city.
		WeApplication.getInstance().setCity("上海市");
		ChangeAddressActivity shanghai = Robolectric.buildActivity(ChangeAddressActivity.class).setup().get();
		type(shanghai, "社保");
		assertEquals(Arrays.asList("上海市黄浦区社保中心"), rows(shanghai.findViewById(R.id.listview_address_recode)));
	}

	@Test
	public void pickGoesFirstInHistoryAndTheMapCentresOnIt() throws Exception {
		// Ten history entries are seeded. Index 3 holds the place that will be picked, and the
		// others are named h plus their index, so there is no "h3".
		JSONArray seed = new JSONArray();
		for (int i = 0; i < 10; i++) {
			seed.put(new org.json.JSONObject().put("name", i == 3 ? "朝阳区人民医院" : "h" + i));
		}
		UserManager.saveAddressSearchRecode(seed.toString());
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// This click switches to the map tab. The test then waits for the map view and for more
		// than one marker before leaving.
		main.findViewById(R.id.llWescore).performClick();
		waitUntil(() -> main.findViewById(R.id.mapview_socialmap) != null);
		MapView map = main.findViewById(R.id.mapview_socialmap);
		waitUntil(() -> MapTest.markersOf(map).size() > 1);

		main.findViewById(R.id.tv_map_search_address).performClick();
		// Main is paused and stopped the way it would be while the search screen covers it, and it
		// is brought back later.
		controller.pause().stop();
		// The search screen is built from the intent main started, so it receives the same extras.
		ChangeAddressActivity search = Robolectric.buildActivity(ChangeAddressActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		type(search, "医院");
		ListView results = search.findViewById(R.id.listview_address_recode);
		assertEquals("朝阳区人民医院", rows(results).get(0));
		// This clicks position 0. A null view and an id of 0 are enough for the list to call its
		// item listener.
		results.performItemClick(null, 0, 0);
		assertTrue(search.isFinishing());
		// The pick is handed over through static Contacts fields, which the map screen is checked
		// against after it comes back.
		assertEquals("1", Contacts.ADDRESS_SEARCH_FLAG);
		assertEquals("朝阳区人民医院", Contacts.locationBean.getName());
		JSONArray history = new JSONArray(UserManager.getAddressSearchRecode());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < history.length(); i++) {
			names.add(history.getJSONObject(i).getString("name"));
		}
		// The picked entry moves from index 3 to the front and the other nine keep their order.
		// The list stays at ten entries and the picked name appears only once.
		assertEquals(Arrays.asList("朝阳区人民医院", "h0", "h1", "h2", "h4", "h5", "h6", "h7", "h8", "h9"), names);

		// This returns main to the foreground, as happens when the search screen finishes.
		controller.restart().start().resume();
		LatLng centre = map.getMap().getMapStatus().target;
		// A tolerance of 1e-9 makes the comparison effectively exact.
		assertEquals(39.9257, centre.latitude, 1e-9);
		assertEquals(116.4482, centre.longitude, 1e-9);
		assertEquals("朝阳区人民医院", ((TextView) main.findViewById(R.id.tv_map_search_address)).getText().toString());
		waitUntil(() -> MapTest.titlesOf(map).equals("[朝阳区社保服务中心, 100]"));
		// The second marker sits on the same coordinates as the map centre.
		assertEquals(39.9257, MapTest.markersOf(map).get(1).getPosition().latitude, 1e-9);
		assertEquals(116.4482, MapTest.markersOf(map).get(1).getPosition().longitude, 1e-9);
	}

	private static void type(ChangeAddressActivity activity, String text) {
		((EditText) activity.findViewById(R.id.et_address_input)).setText(text);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Every adapter position is read by building a fresh row with a null convert view, not only
	 * the children currently attached to the list.
	 */
	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.tv_item_address_name)).getText().toString());
		}
		return names;
	}
}
