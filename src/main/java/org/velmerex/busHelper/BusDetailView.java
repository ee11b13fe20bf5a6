/*
 * Shows the details of one bus result picked on the list screen and lets the user send it by SMS,
 * view it on the map or go back. The intent's tab extra selects the source: a transit plan from
 * the static mBusResults at the given item index, or the line in Lines.currentBusLine. Either path
 * fills busMsg with the summary text; a line also fills lineMsg with its stations joined by
 * arrows, and the SMS button sends both. The map button forwards the same tab and index to
 * BMapBus, which reads the same shared data.
 */
package org.velmerex.busHelper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKLine;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKRoute;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.waps.AdView;
import com.waps.AppConnect;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velmerex.busHelper.line.MBusLine;

public class BusDetailView extends Activity {
	private TextView mBusDetailView;
	private ListView mBusStationsView;
	private ImageButton mRebackBu;
	private Button mRecommandApp;
	private ImageButton mSmsBu;
	private ImageButton mLineInMap;
	// 查询结果
	private MKSearch mkSearch;
	/**
	 * Static so BMapBus can read the same transit results; this class reads it but never assigns
	 * it.
	 */
	public static MKTransitRouteResult mBusResults;
	private GeoPoint[] gPoints;
	private BMapApp mapApp;
	private int lineType = -1;
	private int itemIndex = -1;

	/**
	 * busMsg holds the summary shown at the top; lineMsg holds the station chain and stays empty
	 * for transit plans.
	 */
	private String busMsg = "";
	private String lineMsg = "";

	private WebRunJavaScript webJs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_detail);
		// setMkSearch runs first because it sets mapApp, and the views must be found before
		// listeners are attached or text is filled in.
		setMkSearch();
		initComponet();
		initEventListener();
		initValue();
		disAd();
	}

	// 初始化控件
	private void initComponet() {
		mRebackBu = (ImageButton) this.findViewById(R.id.m_rebackLine);
		mBusDetailView = (TextView) this.findViewById(R.id.m_busDetail);
		mBusStationsView = (ListView) this.findViewById(R.id.m_busStations);
		mSmsBu = (ImageButton) this.findViewById(R.id.m_senSms);
		mLineInMap = (ImageButton) this.findViewById(R.id.m_lineInMap);
		mRecommandApp = (Button) this.findViewById(R.id.m_drecommandApp);
	}

	// 初始化各变量
	private void initValue() {
		// Missing extras fall back to 0, so the first plan is used when no index is passed.
		this.lineType = this.getIntent().getIntExtra(MBusLine.TAB, 0);
		this.itemIndex = this.getIntent().getIntExtra(MBusLine.ITEM_INDEX, 0);
		if (this.lineType == MBusLine.V_BUS_LINE2_STATION) {
			setLine2Station();
		} else if (this.lineType == MBusLine.V_BUS_LINE) {
			setLineStation();
		}
	}

	// 线路查询状况
	private void setLine2Station() {
		// Nothing is shown when no transit results are held.
		if (mBusResults != null) {
			String busPath = "";
			MKTransitRoutePlan pan = mBusResults.getPlan(this.itemIndex);
			int distance = pan.getDistance();
			int numRoutes = pan.getNumRoute();
			int numLines = pan.getNumLines();
			// Distance is in metres: 12345 becomes 12.345 km.
			busPath += "全程约" + distance / 1000.0 + "公里。\n  您可以";
			// Route i is the walk before line i, and the last route is the walk to the
			// destination. Lines are read only while i is below their count, so three routes and
			// two lines give walk, line, walk, line, walk.
			for (int i = 0; i < numRoutes; i++) {
				MKRoute mRoute = pan.getRoute(i);
				int rdistance = mRoute.getDistance();
				if (i == numRoutes - 1) {
					if (rdistance != 0) {
						busPath += " →步行" + rdistance + "米至目的地";
					}
				} else if (rdistance != 0) {
					busPath += " 步行" + rdistance + "米至 ";
				}
				if (i < numLines) {
					MKLine mLine = pan.getLine(i);
					String title = mLine.getTitle();
					MKPoiInfo mlineS = mLine.getGetOnStop();
					MKPoiInfo mlineE = mLine.getGetOffStop();
					int stations = mLine.getNumViaStops();
					int ldistance = mLine.getDistance();
					double ldistance2 = ldistance / 1000.0;
					// With no walk first, the ride starts where the previous line ended, so the
					// boarding stop name is left out.
					if (rdistance == 0) {
						busPath += "→乘坐 " + title + " 经过" + stations + "站/"
								+ ldistance2 + "公里→到达" + mlineE.name;
					} else {
						busPath += mlineS.name + "→乘坐 " + title + "→经过"
								+ stations + "站/" + ldistance2 + "公里  到达→"
								+ mlineE.name;
					}
				}
			}
			busMsg = busPath;
			mBusDetailView.setText(busPath);
		}
	}

	// 按路线查询状况
	private void setLineStation() {
		JSONObject busLine = Lines.currentBusLine;
		try {
			String desc = "";
			String name = busLine.getString("name");
			String startTime = busLine.getString("startTime");
			String endTime = busLine.getString("endTime");
			String company = busLine.getString("company");
			JSONArray stations = busLine.getJSONArray("station"); // 站点

			desc += name + "\n发车时间：" + startTime + "  收车时间：" + endTime
					+ "\n经营公司：" + company + "\n沿线站点如下：";
			busMsg = desc;
			mBusDetailView.setText(desc);

			ArrayList<HashMap<String, String>> busLines = new ArrayList<HashMap<String, String>>();
			// Each row gets a 1-based number and the station name; the names are also chained into
			// lineMsg, as in A→B→C.
			for (int i = 0; i < stations.length(); i++) {
				HashMap<String, String> line = new HashMap<String, String>();
				line.put(MBusLine.NUM, String.valueOf(i + 1));
				String station = stations.getJSONObject(i).getString("name");
				line.put(MBusLine.NAME, station);
				busLines.add(line);
				if (i == 0) {
					lineMsg = station;
				} else {
					lineMsg += "→" + station;
				}
			}
			final SimpleAdapter linesAdpter = new SimpleAdapter(BusDetailView.this,
					busLines, R.layout.bus_line_row, new String[] {
							MBusLine.NUM, MBusLine.NAME }, new int[] {
							R.id.l_num, R.id.l_name });
			mBusStationsView.setAdapter(linesAdpter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 注册监听事件
	private void initEventListener() {
		// 返回
		mRebackBu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passing the tab back makes Lines open on the same tab; this button stands in for
				// the back key, which onKeyDown swallows.
				Intent intent = new Intent(BusDetailView.this, Lines.class);
				intent.putExtra(MBusLine.TAB, lineType);
				startActivity(intent);
			}
		});
		// 短信操作
		mSmsBu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For transit plans lineMsg is empty, so the text ends with a trailing newline
				// after the summary.
				String msg = busMsg + "\n" + lineMsg;
				sendSmsMsg(msg);
			}
		});
		// 地图路线中查看
		mLineInMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusDetailView.this, BMapBus.class);
				intent.putExtra(MBusLine.TAB, lineType);
				intent.putExtra(MBusLine.ITEM_INDEX, itemIndex);
				startActivity(intent);
			}
		});
		// 推荐应用
		mRecommandApp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppConnect.getInstance(BusDetailView.this).showOffers(
						BusDetailView.this); // 开启推荐应用

			}
		});
	}

	private void setMkSearch() {
		webJs = new WebRunJavaScript(BusDetailView.this);
		mapApp = (BMapApp) this.getApplication();
		mkSearch = new MKSearch();
		mkSearch.setTransitPolicy(4);
		mkSearch.init(mapApp.mBMapMg, new MKSearchListener() {
			@Override
			public void onGetPoiResult(MKPoiResult result, int type, int iError) {
				return;
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int iError) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult result,
					int iError) {
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int iError) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo result, int iError) {

			}
		});
	}

	private void sendSmsMsg(String msg) {
		// SENDTO with a bare smsto: URI opens a messaging app with no recipient, so the user
		// chooses one; sms_body prefills the text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		intent.putExtra("sms_body", msg);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so this screen cannot be left that way.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private void disAd() {
		// 广告显示
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.adDetail);
		AdView adView = new AdView(BusDetailView.this, adLayout);
		adView.DisplayAd();
	}
}
