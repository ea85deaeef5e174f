/*
 * A Robolectric test that opens the guides tab of `MainActivity`, waits for its grid, checks that
 * it holds six guides, and checks that clicking the last one opens its web page in
 * `ShowWebActivity`.
 */
package com.rallevel.cjsbk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.rallevel.cjsbk.moduls.main.MainActivity;
import com.rallevel.cjsbk.moduls.webview.ShowWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RaidersTest extends AppHarness {

	@Test
	public void tappingAGuideOpensItsPage() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.llCreditLimit).performClick();
		waitUntil(() -> main.findViewById(R.id.gv_raiders) != null);
		GridView grid = main.findViewById(R.id.gv_raiders);
		assertEquals(6, grid.getAdapter().getCount());

		// Clicks position 5, the sixth and last guide, with a null view and id 0, which lead to
		// the fund strategy page.
		grid.performItemClick(null, 5, 0);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ShowWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://app.example/#!/strategy/fund", page.getStringExtra("extra_web_url"));
	}
}
