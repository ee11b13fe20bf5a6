/*
 * Checks the main tabbed screen under Robolectric: what it shows on start, the swap button, the
 * back key, how its WebView client routes links, and which map engine events raise a toast.
 * startMain and text are shared with the other tests.
 */
package org.velmerex.busHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;
import org.velmerex.busHelper.line.MBusLine;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	static BusHelperActivity startMain() {
		BusHelperActivity main = Robolectric.buildActivity(BusHelperActivity.class).setup().get();
		// Running the looper idle lets posted start work run before a test looks. The map engine
		// answers its key check by a post, so without this the start toast would not exist yet.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void startShowsTabsCitiesLastInputsAndAds() {
		// MBusLine.busDatas is static, so values put here are read by the new activity to fill the
		// four input fields that the last assertions check.
		MBusLine.busDatas.put(MBusLine.START_STATION, "文殊院");
		MBusLine.busDatas.put(MBusLine.END_STATION, "春熙路");
		MBusLine.busDatas.put(MBusLine.BUS_LINE, "3");
		MBusLine.busDatas.put(MBusLine.BUS_STATION, "通惠门");
		BusHelperActivity main = startMain();

		assertTrue(main.getApplication() instanceof BMapApp);
		// This toast comes from the map engine's refused key check, which is posted during start.
		assertEquals("没有地图操作相关权限。", ShadowToast.getTextOfLatestToast());
		String[] tags = { "tab_twoStation", "tab_busLine", "tab_station" };
		String[] labels = { "站站查询", "线路查询", "站点查询" };
		int[] icons = { R.drawable.bus_line2, R.drawable.bus_line, R.drawable.bus_station2 };
		int[] contents = { R.id.m_tabTwoStation, R.id.m_tabBusLine, R.id.m_tabStation };
		for (int i = 0; i < 3; i++) {
			// Robolectric's tab host shadow keeps each spec's label, icon resource and content id,
			// which is all these checks read.
			ShadowTabHost.ShadowTabSpec spec = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tags[i]));
			assertEquals(labels[i], spec.getIndicatorLabel());
			assertEquals(icons[i], shadowOf(spec.getIndicatorIcon()).getCreatedFromResId());
			assertEquals(contents[i], spec.getContentViewId());
		}
		assertEquals(0, main.getTabHost().getCurrentTab());
		// Each city field starts at 成都 and offers the whole R.array.city list as its suggestions.
		String[] cities = main.getResources().getStringArray(R.array.city);
		for (int id : new int[] { R.id.mt1_city, R.id.mt2_city, R.id.mt3_city }) {
			AutoCompleteTextView city = (AutoCompleteTextView) main.findViewById(id);
			assertEquals("成都", city.getText().toString());
			assertEquals(cities.length, city.getAdapter().getCount());
			assertEquals(cities[cities.length - 1], city.getAdapter().getItem(cities.length - 1));
		}
		assertEquals("文殊院", text(main, R.id.m_startStation));
		assertEquals("春熙路", text(main, R.id.m_endStation));
		assertEquals("3", text(main, R.id.m_busLine));
		assertEquals("通惠门", text(main, R.id.m_busStation));
		// Each ad container holds exactly one child view after start.
		for (int id : new int[] { R.id.AdLinearLayout, R.id.adStation }) {
			assertEquals(1, ((LinearLayout) main.findViewById(id)).getChildCount());
		}
	}

	@Test
	public void swapExchangesStartAndEnd() {
		BusHelperActivity main = startMain();
		((EditText) main.findViewById(R.id.m_startStation)).setText("火车北站");
		((EditText) main.findViewById(R.id.m_endStation)).setText("牛王庙");
		main.findViewById(R.id.m_changeStation).performClick();
		assertEquals("牛王庙", text(main, R.id.m_startStation));
		assertEquals("火车北站", text(main, R.id.m_endStation));
	}

	@Test
	public void backKeyGoesHomeAndKeepsTheScreen() {
		BusHelperActivity main = startMain();
		// onKeyDown must return true and start the home intent instead of finishing, so the screen
		// stays alive behind the launcher.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertFalse(main.isFinishing());
	}

	@Test
	public void assetLinksStayInThePageAndOthersGoToTheSystem() {
		BusHelperActivity main = startMain();
		WebView page = (WebView) main.findViewById(R.id.m_webBusView);
		WebViewClient client = shadowOf(page).getWebViewClient();
		String asset = "file:///android_asset/baidu/baidu_geBusLine.html?again";
		// Asset URLs load in the same WebView and start nothing. Any other URL goes to the system
		// as ACTION_VIEW while the page stays on the asset. Both calls return true, so the WebView
		// itself never loads the URL.
		assertTrue(client.shouldOverrideUrlLoading(page, asset));
		assertEquals(asset, shadowOf(page).getLastLoadedUrl());
		assertEquals(null, shadowOf(main).getNextStartedActivity());

		String site = "http://map.example.org/line";
		assertTrue(client.shouldOverrideUrlLoading(page, site));
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(site), view.getData());
		assertEquals(asset, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void mapEngineEventsToastOnlyForLostNetworkAndRefusedKey() {
		// The listener is made directly, without an app, so the callbacks can be called with
		// chosen codes: 2 gives the network toast, 0 gives none, and 300 gives the permission
		// toast.
		BMapApp.MapGeneralListener listener = new BMapApp.MapGeneralListener();
		listener.onGetNetworkState(2);
		assertEquals("网络未连接,请保持网络连接。", ShadowToast.getTextOfLatestToast());
		int shown = ShadowToast.shownToastCount();
		listener.onGetPermissionState(0);
		assertEquals(shown, ShadowToast.shownToastCount());
		listener.onGetPermissionState(300);
		assertEquals("没有地图操作相关权限。", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * This casts to TextView, so the id must name a TextView or a subclass such as EditText.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
