/*
 * Drives the line search of the main screen through its WebView bridge under Robolectric. The test
 * plays the page's part by calling the WebRunJavaScript object registered as busJs with the JSON
 * the page would send. It then follows the started intents through Lines, BusDetailView and
 * BMapBus. It also feeds GPS fixes through the LocationManager shadow to check how an address
 * changes the city fields and when positioning stops. Helpers from MainScreenTest and
 * TransitSearchTest start screens, type, tap and read list rows.
 */
package org.velmerex.busHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.velmerex.busHelper.MainScreenTest.startMain;
import static org.velmerex.busHelper.MainScreenTest.text;
import static org.velmerex.busHelper.TransitSearchTest.open;
import static org.velmerex.busHelper.TransitSearchTest.row;
import static org.velmerex.busHelper.TransitSearchTest.search;
import static org.velmerex.busHelper.TransitSearchTest.tap;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.velmerex.busHelper.line.MBusLine;

@RunWith(RobolectricTestRunner.class)
public class BusLineTest {
	/** Answers of the page, as baidu_geBusLine.html sends them. */
	static final String LIST = "[{\"name\":\"1路(火车北站-倪家桥)\"},{\"name\":\"1路(倪家桥-火车北站)\"}]";
	/**
	 * Three stations with positions in micro-degrees. The first, 倪家桥, is where the map must
	 * centre, and the names joined by arrows are what the SMS carries.
	 */
	static final String LINE = "{\"name\":\"1路(倪家桥-火车北站)\",\"startTime\":\"06:30\","
			+ "\"endTime\":\"22:00\",\"company\":\"公交集团\",\"station\":["
			+ "{\"name\":\"倪家桥\",\"lon\":104070300,\"lat\":30628500},"
			+ "{\"name\":\"天府广场\",\"lon\":104065700,\"lat\":30657400},"
			+ "{\"name\":\"火车北站\",\"lon\":104073700,\"lat\":30696600}]}";

	/**
	 * These are set by startWithPage, which each test using them calls first, because JUnit makes
	 * a new instance for every test.
	 */
	private BusHelperActivity main;
	private WebView page;
	private WebRunJavaScript busJs;

	private void startWithPage() {
		main = startMain();
		page = (WebView) main.findViewById(R.id.m_webBusView);
		// This is the page's bridge object as the activity registered it, so the test can answer
		// the way the page would.
		busJs = (WebRunJavaScript) shadowOf(page).getJavascriptInterface("busJs");
	}

	private Intent searchLine(String line) {
		main.getTabHost().setCurrentTab(1);
		return search(main, R.id.m_searchLineBu, new int[] { R.id.m_busLine }, line);
	}

	private BusDetailView lineDetail() {
		startWithPage();
		searchLine("1");
		busJs.getBusListComplete(LIST);
		Lines lines = open(shadowOf(main).getNextStartedActivity(), Lines.class);
		assertNull(tap(lines, R.id.m_busLines, 1));
		assertEquals("javascript:selectBusLine(1)", shadowOf(page).getLastLoadedUrl());
		busJs.getBusLineComplete(LINE);
		return open(shadowOf(lines).getNextStartedActivity(), BusDetailView.class);
	}

	/**
	 * A GPS fix at one fixed point. When an address is given, it goes into the extras under
	 * "address", which is where the location client reads the address line.
	 */
	private static Location fix(String address) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.66);
		fix.setLongitude(104.06);
		if (address != null) {
			Bundle extras = new Bundle();
			extras.putString("address", address);
			fix.setExtras(extras);
		}
		return fix;
	}

	@Test
	public void fixWithACityFillsTheCityFieldsThenPositioningStops() {
		BusHelperActivity main = startMain();
		int[] cities = { R.id.mt1_city, R.id.mt2_city, R.id.mt3_city };
		LocationManager gps = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// For each fix in turn: a fix with no address and the 汶川县 address both leave the fields at
		// 北京. The 成都市 address fills in 成都. The later 绵阳市 fix changes nothing, because positioning
		// has already stopped.
		String[] addresses = { null, "四川省阿坝藏族羌族自治州汶川县", "四川省成都市青羊区人民中路一段", "四川省绵阳市涪城区" };
		String[] expected = { "北京", "北京", "成都", "成都" };
		for (int id : cities) {
			((android.widget.TextView) main.findViewById(id)).setText("北京");
		}
		for (int i = 0; i < addresses.length; i++) {
			shadowOf(gps).simulateLocation(fix(addresses[i]));
			// Advances the main looper by two seconds, so that location scans falling due in that
			// time run and hand over the fix.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			for (int id : cities) {
				assertEquals(addresses[i], expected[i], text(main, id));
			}
		}
	}

	@Test
	public void closedMainScreenStopsPositioning() {
		ActivityController<BusHelperActivity> screen = Robolectric.buildActivity(BusHelperActivity.class).setup();
		// The screen is destroyed before any fix arrives, so the later fix must not reach it and
		// the city keeps its start value, 成都.
		screen.destroy();
		LocationManager gps = (LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).simulateLocation(fix("四川省绵阳市涪城区"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("成都", text(screen.get(), R.id.mt1_city));
	}

	@Test
	public void lineSearchAsksThePageAndListsItsAnswer() {
		startWithPage();
		assertEquals("file:///android_asset/baidu/baidu_geBusLine.html", shadowOf(page).getLastLoadedUrl());
		assertNull(searchLine(""));
		assertEquals("亲,你还没有公交线路？", ShadowToast.getTextOfLatestToast());
		assertNull(searchLine("1"));
		assertEquals("javascript:busLineSearch('成都','1')", shadowOf(page).getLastLoadedUrl());

		// The page's "0" answer means nothing was found, which gives a toast and no screen. The
		// JSON list starts Lines with TAB 2, and its rows are numbered from 1.
		busJs.startGetLine("1");
		busJs.getBusListComplete("0");
		assertEquals("未找到相关线路数据", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		busJs.getBusListComplete(LIST);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(2, list.getIntExtra(MBusLine.TAB, 0));
		Lines lines = open(list, Lines.class);
		assertEquals("1 1路(火车北站-倪家桥)", row(lines, R.id.m_busLines, 0));
		assertEquals("2 1路(倪家桥-火车北站)", row(lines, R.id.m_busLines, 1));
	}

	@Test
	public void chosenLineOpensItsDetailWithTheStations() {
		BusDetailView detail = lineDetail();
		assertEquals("1路(倪家桥-火车北站)\n发车时间：06:30  收车时间：22:00\n经营公司：公交集团\n沿线站点如下：",
				text(detail, R.id.m_busDetail));
		ListView stations = (ListView) detail.findViewById(R.id.m_busStations);
		assertEquals(3, stations.getAdapter().getCount());
		assertEquals("3 火车北站", row(detail, R.id.m_busStations, 2));
	}

	@Test
	public void smsCarriesTheLineAndItsStations() {
		BusDetailView detail = lineDetail();
		detail.findViewById(R.id.m_senSms).performClick();
		// The SMS body is the detail text plus the station names joined by arrows, in the order
		// LINE lists them.
		assertEquals(text(detail, R.id.m_busDetail) + "\n倪家桥→天府广场→火车北站",
				shadowOf(detail).getNextStartedActivity().getStringExtra("sms_body"));
	}

	@Test
	public void mapShowsTheStationsFromTheFirst() {
		BusDetailView detail = lineDetail();
		detail.findViewById(R.id.m_lineInMap).performClick();
		BMapBus map = open(shadowOf(detail).getNextStartedActivity(), BMapBus.class);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		// The first overlay holds the stations in order, and the map centres on the first station,
		// 倪家桥, in micro-degrees.
		PoiOverlay stations = (PoiOverlay) view.getOverlays().get(0);
		assertEquals(3, stations.pois.size());
		assertEquals("天府广场", stations.pois.get(1).name);
		assertEquals(30657400, stations.pois.get(1).pt.latE6);
		assertEquals(104070300, view.getController().center.lonE6);
		assertEquals(30628500, view.getController().center.latE6);
	}

	@Test
	public void tappingALineOfAStationSearchesThatLineOnThePage() {
		startWithPage();
		main.getTabHost().setCurrentTab(2);
		// A station search lists its lines. Tapping one reruns the line search on the page with
		// that line's number, 4 from 4路, and the page's answer opens Lines with TAB 2 again.
		Lines lines = open(search(main, R.id.m_searchRoundBu, new int[] { R.id.m_busStation }, "通惠门"),
				Lines.class);
		assertEquals("2 4路", row(lines, R.id.m_busLines, 1));
		assertNull(tap(lines, R.id.m_busLines, 1));
		assertEquals("javascript:busLineSearch('成都','4')", shadowOf(page).getLastLoadedUrl());
		busJs.getBusListComplete("[{\"name\":\"4路(金沙遗址-文殊院)\"}]");
		assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra(MBusLine.TAB, 0));
	}
}
