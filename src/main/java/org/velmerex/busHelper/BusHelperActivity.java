/*
 * Hosts a three-tab bus search screen: a route between two stations, a named bus line, and the
 * lines through a station. onCreate builds the tabs, binds the views, wires the listeners, then
 * refills the inputs from MBusLine.busDatas and starts location updates. One click listener
 * branches on the current tab. Tabs 0 and 2 search through MKSearch; its listener turns the
 * results into a SimpleAdapter, puts it in the static Lines.linesAdapter and then opens Lines. Tab
 * 1 calls a JavaScript function in a local asset page loaded in the WebView.
 */
package org.velmerex.busHelper;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TabHost;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.waps.AdView;
import com.waps.AppConnect;

import java.util.ArrayList;
import java.util.HashMap;

import org.velmerex.busHelper.line.MBusLine;

public class BusHelperActivity extends TabActivity {
	
	private EditText mStartStation;

	private EditText mEndStation;

	private ImageButton mSearchBu;

	private Button mChangeStationBu;

	private AutoCompleteTextView mCity;

	private TabHost mTabHost;

	/**
	 * Created and bound to its result listener in mapLineSearch, which initValue runs; the tab 0
	 * and tab 2 searches depend on that having happened.
	 */
	private MKSearch mkSearch;

	/**
	 * Serves two roles: the page reaches it as the JavaScript object busJs, and searches use it to
	 * show and hide the progress dialog.
	 */
	private WebRunJavaScript busJs;
	
	/**
	 * Holds the local bus-line page, and is also shared with Lines through a static field so that
	 * list screen can call the same page.
	 */
	private WebView mBusLineView = null;
	private LocationClient locationClient = null;
	private AutoCompleteTextView mCity2;
	private EditText mBusLine;
	private ImageButton mSearchLineBu;
	private AutoCompleteTextView mCity3;
	private ImageButton mSarchRoundBu;
	private EditText mBusStation;
	/**
	 * One adapter, filled from the city string array, is shared by all three city fields.
	 */
	private ArrayAdapter<String> cityAdapter;
	private BMapApp mapApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		mTabHost = getTabHost();
		initTab();
		// Views must be bound before initEvtListener attaches listeners to them and before
		// initValue writes text into them.
		initComponent();
		initEvtListener();
		initValue();
		// The same AppConnect instance is finalized in onDestroy.
		AppConnect.getInstance(this);
		disAd();
	}

	private void initValue() {
		mapLineSearch();
		// The location client comes from the application object; startGpsLocation uses it, so it
		// must be assigned first.
		locationClient = ((BMapApp) getApplication()).locationClient;
		((BMapApp) getApplication()).city1 = mCity;
		((BMapApp) getApplication()).city2 = mCity2;
		((BMapApp) getApplication()).city3 = mCity3;
		startGpsLocation();
		String[] citys = getResources().getStringArray(R.array.city);
		cityAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, citys);
		mCity.setAdapter(cityAdapter);
		mCity2.setAdapter(cityAdapter);
		mCity3.setAdapter(cityAdapter);
		
		// Refills the fields with the texts saveBusDatas stored on the last search. Those texts
		// survive into the new instance that Lines starts when its back button is pressed.
		mStartStation.setText(MBusLine.busDatas.get(MBusLine.START_STATION));
		mEndStation.setText(MBusLine.busDatas.get(MBusLine.END_STATION));
		mBusLine.setText(MBusLine.busDatas.get(MBusLine.BUS_LINE));
		mBusStation.setText(MBusLine.busDatas.get(MBusLine.BUS_STATION));
	}

	private void initComponent() {
		mStartStation = (EditText) findViewById(R.id.m_startStation);
		mEndStation = (EditText) findViewById(R.id.m_endStation);
		mSearchBu = (ImageButton) findViewById(R.id.m_searchBu);
		mChangeStationBu = (Button) findViewById(R.id.m_changeStation);
		mCity = (AutoCompleteTextView) findViewById(R.id.mt1_city);
		mCity2 = (AutoCompleteTextView) findViewById(R.id.mt2_city);
		mCity3 = (AutoCompleteTextView) findViewById(R.id.mt3_city);
		mSearchLineBu = (ImageButton) findViewById(R.id.m_searchLineBu);
		mBusLine = (EditText) findViewById(R.id.m_busLine);
		mSarchRoundBu = (ImageButton) findViewById(R.id.m_searchRoundBu);
		mBusStation = (EditText) findViewById(R.id.m_busStation);
		
		// The busHelper back-reference lets the JavaScript bridge reach this activity.
		busJs = new WebRunJavaScript(this);
		busJs.busHelper = this;
		mBusLineView = (WebView) findViewById(R.id.m_webBusView);
		// JavaScript must be on both for the asset page and for the javascript: URLs that the line
		// searches load.
		mBusLineView.getSettings().setJavaScriptEnabled(true);
		mBusLineView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mBusLineView.loadUrl("file:///android_asset/baidu/baidu_geBusLine.html");
		// Asset links stay in this WebView; any other link is handed to an outside activity.
		mBusLineView.setWebViewClient(new BusWebViewClient());
		mBusLineView.addJavascriptInterface(busJs, "busJs");
		// Lines later runs line searches on this same WebView.
		Lines.mBusLineView = mBusLineView;
	}

	private void initTab() {
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_twoStation")
				.setIndicator(getString(R.string.tab_twoStation),
						getResources().getDrawable(R.drawable.bus_line2))
				.setContent(R.id.m_tabTwoStation));
		mTabHost.addTab(mTabHost
				.newTabSpec("tab_busLine")
				.setIndicator(getString(R.string.tab_busLine),
						getResources().getDrawable(R.drawable.bus_line))
				.setContent(R.id.m_tabBusLine));
		mTabHost.addTab(mTabHost
                .newTabSpec("tab_station")
                .setIndicator(getString(R.string.tab_station),
                        getResources().getDrawable(R.drawable.bus_station2))
                .setContent(R.id.m_tabStation));
		int lineType = 0;
		try {
			// The TAB extra is one-based here. For example, 3 becomes 2 and selects the station
			// tab. A missing extra or 0 gives -1, which is clamped to the first tab.
			lineType = getIntent().getIntExtra(MBusLine.TAB, 0)-1;
			if(lineType < 0){
				lineType = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTabHost.setCurrentTab(lineType);
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
			}
		});
	}

	private void initEvtListener() {
		// All three search buttons share one listener, which branches on the current tab rather
		// than on which button was clicked.
		mSearchBu.setOnClickListener(searchBusListener);
		mSearchLineBu.setOnClickListener(searchBusListener);
		mSarchRoundBu.setOnClickListener(searchBusListener);
		mChangeStationBu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the start and end texts so the route can be searched in the other
				// direction.
				String st = mStartStation.getText().toString();
				String et = mEndStation.getText().toString();
				mEndStation.setText(st);
				mStartStation.setText(et);
			}
		});
	}

	/**
	 * 保存公交数据来用查询
	 */
	private void saveBusDatas(){
		// Runs at the start of every search click, before validation, so the stored texts are
		// always the latest typed, even for a search that is then refused.
		MBusLine.busDatas.put(MBusLine.START_STATION, this.mStartStation.getText().toString());
		MBusLine.busDatas.put(MBusLine.END_STATION, this.mEndStation.getText().toString());
		MBusLine.busDatas.put(MBusLine.BUS_LINE, this.mBusLine.getText().toString());
		MBusLine.busDatas.put(MBusLine.BUS_STATION, this.mBusStation.getText().toString());
	}
	
	private View.OnClickListener searchBusListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			saveBusDatas();
			String city;
			// Tab 0 searches a transit route, tab 1 a bus line through the web page, and tab 2 the
			// lines through a station.
			switch (mTabHost.getCurrentTab()) {
			case 0:
				String startStation = mStartStation.getText().toString();
				String endStation = mEndStation.getText().toString();
				if (startStation == null || startStation.equals("")) {
					Toast.makeText(BusHelperActivity.this, "亲,你还没有起始站点？",
							1500).show();
				} else if (endStation == null || endStation.equals("")) {
					Toast.makeText(BusHelperActivity.this, "亲,你还没有结束站点？",
							1500).show();
				} else {
					// The dialog is hidden again when onGetTransitRouteResult runs, on success or
					// failure.
					busJs.showProgressDiag();
					MKPlanNode start = new MKPlanNode();
					start.name = startStation;
					MKPlanNode end = new MKPlanNode();
					end.name = endStation;
					city = mCity.getText().toString();
					// Lines.city keeps the city for the follow-up line searches started from the
					// Lines list.
					Lines.city = city;
					// The call returns at once; the plans arrive later in onGetTransitRouteResult.
					mkSearch.transitSearch(city, start, end);
				}
				break;
			case 1:
				String busLine = mBusLine.getText().toString();
				if (busLine == null || busLine.equals("")) {
					Toast.makeText(BusHelperActivity.this, "亲,你还没有公交线路？",
							1500).show();
				} else {
					// This tab bypasses MKSearch and shows no progress dialog.
					city = mCity2.getText().toString();
					Lines.city = city;
					// escape quotes so user input stays inside the JS string literals
					mBusLineView.loadUrl("javascript:busLineSearch('"
							+ city.replace("\\", "\\\\").replace("'", "\\'") + "','"
							+ busLine.replace("\\", "\\\\").replace("'", "\\'") + "')");
				}
				break;
			case 2:
				String busStation = mBusStation.getText().toString();
				if(busStation == null || busStation.equals("")){
					Toast.makeText(BusHelperActivity.this, "亲,你还没有公交站点？",
                            1500).show();
				}else{
					busJs.showProgressDiag();
					city =  mCity3.getText().toString();
					// The station name, with a fixed prefix, is sent as a keyword POI search in
					// the city; the result arrives in onGetPoiResult.
					String cmd = "公交站:" + busStation;
					mkSearch.poiSearchInCity(city, cmd);
					Lines.city = city;
				}
				break;
			}
		}
	};

	private void mapLineSearch() {
		mapApp = (BMapApp) getApplication();
		mkSearch = new MKSearch();
		mkSearch.setTransitPolicy(4);
		// 百度地图
		mkSearch.init(mapApp.mBMapMg, new MKSearchListener() {

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult result,
					int error) {
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res,
					int error) {
				// The dialog is hidden first so it closes whatever the result is.
				busJs.hideProgressDiag();
				if (error == 0 && res != null) {
					// The whole result is kept in BusDetailView's static field; Lines later passes
					// the clicked row index to BusDetailView.
					BusDetailView.mBusResults = res;
					int num = res.getNumPlan();
					String[] nameArr = { MBusLine.NUM, MBusLine.NAME };
					ArrayList<HashMap<String, String>> busLines = new ArrayList<HashMap<String, String>>();
					// Builds one row per plan. A plan with lines A, B and C gets the title A→B→C,
					// and a plan with no lines gets an empty title.
					for (int i = 0; i < num; i++) {
						MKTransitRoutePlan tpan = res.getPlan(i);			
						int lines = tpan.getNumLines();
						String lineTitle = "";
						for (int j = 0; j < lines; j++) {
							if (j == 0) {
								lineTitle = tpan.getLine(j).getTitle();
							} else {
								lineTitle = lineTitle + "→";
								lineTitle = lineTitle
										+ tpan.getLine(j).getTitle();
							}
						}
						HashMap<String, String> line = new HashMap<String, String>();
						// NUM is the one-based row number; plan 0 shows as 1.
						line.put(MBusLine.NUM, String.valueOf(i + 1));
						line.put(MBusLine.NAME, lineTitle);
						busLines.add(line);
					}
					SimpleAdapter linesAdpter = new SimpleAdapter(
							BusHelperActivity.this, busLines,
							R.layout.bus_line_row, nameArr, new int[] {
									R.id.l_num, R.id.l_name });
					// Lines reads this static adapter once, in its initValue, so it must be set
					// before startActivity.
					Lines.linesAdapter = linesAdpter;
					Intent intent = new Intent(BusHelperActivity.this,
							Lines.class);
					// With V_BUS_LINE2_STATION, a row click in Lines opens BusDetailView directly.
					intent.putExtra(MBusLine.TAB, MBusLine.V_BUS_LINE2_STATION);
					startActivity(intent);
				} else {
					Toast.makeText(BusHelperActivity.this, "抱歉，未找到相关数据", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
				busJs.hideProgressDiag();
				if (error == 0 && poiResult != null) {
					// Only result type 11 is used. It is routed by the tab that is current when
					// the result arrives, not by the tab that started the search. A successful
					// result of any other type produces no screen and no message.
					if (type == 11) {
						int tabIndex = mTabHost.getCurrentTab();
						if(tabIndex == 1){
							handleBusLine(poiResult);
						}else if(tabIndex == 2){
							handleBusStationsLine(poiResult);
						}
					}
				} else {
					Toast.makeText(BusHelperActivity.this, "抱歉，未找到相关数据", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult result,
					int error) {
			}

			@Override
			public void onGetAddrResult(MKAddrInfo addrInfo, int error) {
			}
		});

	}

	private void handleBusStationsLine(MKPoiResult poiResult) {
		try{
			ArrayList<HashMap<String, String>> busLines = new ArrayList<HashMap<String, String>>();
			// Rows come from the first POI's address, split on ";". Any exception is logged and
			// toasted, and no screen opens; the progress dialog was already hidden.
			String[] arr = poiResult.getPoi(0).address.split(";");
			// Example: an address of "1路;2路" gives row 1 "1路" and row 2 "2路".
			for (int i = 0; i < arr.length; i++) {
				HashMap<String, String> line = new HashMap<String, String>();
				line.put(MBusLine.NUM, String.valueOf(i + 1));
				line.put(MBusLine.NAME, arr[i]);
				busLines.add(line);
			}
			SimpleAdapter linesAdpter = new SimpleAdapter(this, busLines,
					R.layout.bus_line_row, new String[] { MBusLine.NUM,MBusLine.NAME }, new int[]{R.id.l_num, R.id.l_name});
			Lines.linesAdapter = linesAdpter;
			Intent intent = new Intent(this, Lines.class);
			// V_BUS_STATION makes Lines show its tip and start a line search for the tapped row.
			intent.putExtra(MBusLine.TAB, MBusLine.V_BUS_STATION);
			startActivity(intent);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(this, "抱歉，未找到相关数据", Toast.LENGTH_SHORT).show();
		}
	}

	private void handleBusLine(MKPoiResult poiResult) {
		
	}

	/**
	 * 开始定位
	 */
	private void startGpsLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("detail");
		option.setCoorType("bd09ll");
		// A scan span of 1000 asks for repeated fixes. Updates keep coming until stopGpsLocation
		// runs in onDestroy.
		option.setScanSpan(1000);
		option.setPriority(2);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	private void stopGpsLocation() {
		locationClient.stop();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the home screen instead of finishing, so this activity is kept with its
			// WebView and location client.
			backHome();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 回到主界面
	 */
	private void backHome() {
		Intent backHome = new Intent(Intent.ACTION_MAIN);
		// SINGLE_TOP with the HOME category brings up the launcher rather than a new copy of this
		// app.
		backHome.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		backHome.addCategory(Intent.CATEGORY_HOME);
		startActivity(backHome);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the location updates that startGpsLocation began when the screen was created.
		stopGpsLocation();
		AppConnect.getInstance(this).finalize();
	}
	
	/**
	 * 显示广告
	 */
	private void disAd(){
		LinearLayout adView = (LinearLayout)findViewById(R.id.AdLinearLayout);
		LinearLayout adView2 = (LinearLayout)findViewById(R.id.adStation);
		// Fills two ad containers, one of them inside the station tab's layout.
		new AdView(this,adView).DisplayAd();
		new AdView(this,adView2).DisplayAd();
	}
	
}
