/*
 * Drives station-to-station and station searches from the main screen into Lines, BusDetailView
 * and BMapBus, with answers coming from the search service's bus network. It also holds the
 * helpers the other tests share to type, press, open started screens, tap rows and read them. Each
 * helper idles the main looper after acting, because search results arrive by a post. Each then
 * returns the next intent the activity started, or null when it started none.
 */
package org.velmerex.busHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmerex.busHelper.MainScreenTest.startMain;
import static org.velmerex.busHelper.MainScreenTest.text;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.baidu.mapapi.TransitOverlay;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velmerex.busHelper.line.MBusLine;

@RunWith(RobolectricTestRunner.class)
public class TransitSearchTest {

	/** Types the texts into the views and presses the button; returns what the app started. */
	static Intent search(BusHelperActivity main, int button, int[] views, String... texts) {
		// Views and texts are matched by index, so texts needs at least as many entries as views.
		for (int i = 0; i < views.length; i++) {
			((EditText) main.findViewById(views[i])).setText(texts[i]);
		}
		main.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(main).getNextStartedActivity();
	}

	static Intent transit(BusHelperActivity main, String start, String end) {
		return search(main, R.id.m_searchBu, new int[] { R.id.m_startStation, R.id.m_endStation },
				start, end);
	}

	/** Starts the activity the intent names, as the system would. */
	static <T extends Activity> T open(Intent intent, Class<T> type) {
		// Fails unless the intent names this class, so a test can only open a screen the app asked
		// for. setup then runs the full start with this intent as the activity's own.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps the list row and returns what the app started. */
	static Intent tap(Activity activity, int list, int row) {
		ListView view = (ListView) activity.findViewById(list);
		shadowOf(view).performItemClick(row);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	static String row(Activity activity, int list, int row) {
		ListAdapter rows = ((ListView) activity.findViewById(list)).getAdapter();
		// Each row is a map keyed by MBusLine constants. The row text is its NUM and NAME joined
		// by a space, for example "1 1路".
		Map<?, ?> item = (Map<?, ?>) rows.getItem(row);
		return item.get(MBusLine.NUM) + " " + item.get(MBusLine.NAME);
	}

	static BusDetailView planDetail() {
		// Opens the first plan from 文殊院 to 天府广场, which is the direct ride on 1路, because direct
		// rides sort first.
		Lines plans = open(transit(startMain(), "文殊院", "天府广场"), Lines.class);
		return open(tap(plans, R.id.m_busLines, 0), BusDetailView.class);
	}

	@Test
	public void transitSearchListsDirectRidesBeforeTransfers() {
		BusHelperActivity main = startMain();
		// An empty start station only shows a toast. 金沙遗址 to 桐梓林 and an unknown end station both
		// give the not-found toast and start nothing.
		assertNull(transit(main, "", "天府广场"));
		assertEquals("亲,你还没有起始站点？", ShadowToast.getTextOfLatestToast());
		assertNull(transit(main, "金沙遗址", "桐梓林"));
		assertEquals("抱歉，未找到相关数据", ShadowToast.getTextOfLatestToast());
		assertNull(transit(main, "火车北站", "不存在站"));
		assertEquals("抱歉，未找到相关数据", ShadowToast.getTextOfLatestToast());

		// Two plans are expected: the direct 1路 ride first, then the transfer from 4路 to 2路. The
		// tip view stays hidden for plans.
		Intent found = transit(main, "文殊院", "天府广场");
		assertEquals(1, found.getIntExtra(MBusLine.TAB, 0));
		Lines plans = open(found, Lines.class);
		assertEquals(View.GONE, plans.findViewById(R.id.m_busTip).getVisibility());
		assertEquals(2, ((ListView) plans.findViewById(R.id.m_busLines)).getAdapter().getCount());
		assertEquals("1 1路", row(plans, R.id.m_busLines, 0));
		assertEquals("2 4路→2路", row(plans, R.id.m_busLines, 1));
		assertEquals("1 1路→2路", row(open(transit(main, "火车北站", "春熙路"), Lines.class),
				R.id.m_busLines, 0));
	}

	@Test
	public void planDetailGivesDistanceRideStopsAndArrival() {
		String route = text(planDetail(), R.id.m_busDetail);
		// Distances depend on the coordinates, so they are matched by pattern. The ride part shows
		// the line, the number of stops passed and the distance.
		assertTrue(route, route.matches("全程约\\d\\.\\d+公里。\n  您可以→乘坐 1路 经过2站/\\d\\.\\d+公里→到达天府广场"));
		BusDetailView transfer = open(tap(open(transit(startMain(), "文殊院", "天府广场"),
				Lines.class), R.id.m_busLines, 1), BusDetailView.class);
		// The transfer plan changes at 通惠门, and (?s) lets .* cross the line breaks between rides.
		assertTrue(text(transfer, R.id.m_busDetail).matches(
				"(?s).*→乘坐 4路 经过2站/.*→到达通惠门→乘坐 2路 经过2站/.*→到达天府广场"));
	}

	@Test
	public void smsCarriesThePlanText() {
		BusDetailView detail = planDetail();
		detail.findViewById(R.id.m_senSms).performClick();
		Intent sms = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		// The body is the detail text with one trailing line break, and the smsto: URI carries no
		// number.
		assertEquals(text(detail, R.id.m_busDetail) + "\n", sms.getStringExtra("sms_body"));
	}

	@Test
	public void mapShowsThePlanFromTheStartAndItsBackButtonLeaves() {
		BusDetailView detail = planDetail();
		detail.findViewById(R.id.m_lineInMap).performClick();
		BMapBus map = open(shadowOf(detail).getNextStartedActivity(), BMapBus.class);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		assertEquals(1, view.getOverlays().size());
		// The single overlay shows the very plan object held in BusDetailView.mBusResults. The
		// centre is the start node's own point, at 30674800 micro-degrees latitude.
		assertSame(BusDetailView.mBusResults.getPlan(0), ((TransitOverlay) view.getOverlays().get(0)).plan);
		assertSame(BusDetailView.mBusResults.getStart().pt, view.getController().center);
		assertEquals(30674800, view.getController().center.latE6);
		map.findViewById(R.id.m_mapReback).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void stationSearchListsItsLinesWithTheTip() {
		BusHelperActivity main = startMain();
		main.getTabHost().setCurrentTab(2);
		int[] station = { R.id.m_busStation };
		assertNull(search(main, R.id.m_searchRoundBu, station, ""));
		assertEquals("亲,你还没有公交站点？", ShadowToast.getTextOfLatestToast());
		assertNull(search(main, R.id.m_searchRoundBu, station, "不存在站"));
		assertEquals("抱歉，未找到相关数据", ShadowToast.getTextOfLatestToast());

		Lines lines = open(search(main, R.id.m_searchRoundBu, station, "天府广场"), Lines.class);
		// Unlike a list of plans, a station's line list shows the tip view and one ad.
		assertEquals(View.VISIBLE, lines.findViewById(R.id.m_busTip).getVisibility());
		assertEquals("1 1路", row(lines, R.id.m_busLines, 0));
		assertEquals("2 2路", row(lines, R.id.m_busLines, 1));
		assertEquals(1, ((android.widget.LinearLayout) lines.findViewById(R.id.adLines)).getChildCount());
	}

	@Test
	public void backButtonsReturnToTheSameTabAndBackKeyIsConsumed() {
		BusHelperActivity main = startMain();
		main.getTabHost().setCurrentTab(2);
		Lines lines = open(search(main, R.id.m_searchRoundBu, new int[] { R.id.m_busStation }, "春熙路"),
				Lines.class);
		// The back button starts the main screen anew rather than finishing. The new screen opens
		// on the station tab with the station text kept.
		lines.findViewById(R.id.m_reback).performClick();
		BusHelperActivity again = open(shadowOf(lines).getNextStartedActivity(), BusHelperActivity.class);
		assertEquals(2, again.getTabHost().getCurrentTab());
		assertEquals("春熙路", text(again, R.id.m_busStation));

		BusDetailView detail = planDetail();
		// The detail screen's back button starts Lines with TAB 1, the plan list it came from.
		detail.findViewById(R.id.m_rebackLine).performClick();
		Intent back = shadowOf(detail).getNextStartedActivity();
		assertEquals(Lines.class.getName(), back.getComponent().getClassName());
		assertEquals(1, back.getIntExtra(MBusLine.TAB, 0));

		// Both screens take the hardware back key without finishing.
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		for (Activity screen : new Activity[] { lines, detail }) {
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, key));
			assertFalse(screen.isFinishing());
		}
	}
}
