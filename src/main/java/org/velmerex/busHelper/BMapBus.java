/*
 * Shows one bus result on a map. The intent's tab extra picks the mode. One mode draws a transit
 * plan taken from the static results kept by BusDetailView, at the given item index. Another marks
 * the stations of the line currently selected in Lines. The station-only mode draws nothing.
 */
package org.velmerex.busHelper;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKTransitRoutePlan;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.PoiOverlay;
import com.baidu.mapapi.TransitOverlay;

import java.util.ArrayList;

import org.json.JSONArray;
import org.velmerex.busHelper.line.MBusLine;

public class BMapBus extends MapActivity {
	private int lineType = -1; // 公交路线显示方式
	private int itemIndex = -1; // 当前显示列表项
	private BMapApp app; // 地图
	private MapView mapView = null;
	private ImageButton mapBackBu = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_map);
		app = (BMapApp) this.getApplication();
		// Binds this activity to the map manager started in BMapApp.onCreate; it comes before the
		// map view is looked up and configured.
		super.initMapActivity(app.mBMapMg);
		mapView = (MapView) findViewById(R.id.bmapView);
		mapBackBu = (ImageButton) this.findViewById(R.id.m_mapReback);
		mapView.setBuiltInZoomControls(true);
		this.setEventListener();
		this.initValue();
	}

	private void initValue() {
		// Both extras default to 0 when absent, so a missing index shows the first plan.
		lineType = this.getIntent().getIntExtra(MBusLine.TAB, 0);
		itemIndex = this.getIntent().getIntExtra(MBusLine.ITEM_INDEX, 0);
		GeoPoint pt = null;
		TransitOverlay routeOverlay = new TransitOverlay(this, this.mapView);

		try {
			if (lineType == MBusLine.V_BUS_LINE2_STATION) {
				MKTransitRouteResult res = BusDetailView.mBusResults;
				MKTransitRoutePlan plan = res.getPlan(itemIndex);
				routeOverlay.setData(plan);
				// Clearing first leaves only the chosen plan's overlay on the map.
				mapView.getOverlays().clear();
				mapView.getOverlays().add(routeOverlay);
				mapView.invalidate();
				pt = res.getStart().pt;
				mapView.getController().animateTo(pt);
			} else if (lineType == MBusLine.V_BUS_LINE) {
				// 仅显示线路站点

				try {
					JSONArray stations = Lines.currentBusLine
							.getJSONArray("station");
					PoiOverlay poiOverlay = new PoiOverlay(this, mapView);
					ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
					for (int i = 0; i < stations.length(); i++) {
						MKPoiInfo poiInfo = new MKPoiInfo();
						poiInfo.name = stations.getJSONObject(i).getString("name");
						int lon = stations.getJSONObject(i).getInt("lon");
						int lat = stations.getJSONObject(i).getInt("lat");
						// GeoPoint takes latitude first, so the values go in reverse of the order
						// they are read.
						poiInfo.pt = new GeoPoint(lat, lon);
						pois.add(poiInfo);
						// The first station becomes the point the map animates to.
						if (i == 0)
							pt = new GeoPoint(lat, lon);
					}
					poiOverlay.setData(pois);
					mapView.getOverlays().clear();
					mapView.getOverlays().add(poiOverlay);
					mapView.invalidate();
					if (pt != null)
						mapView.getController().animateTo(pt);

				} catch (Exception e) {
					// A bad station entry aborts the whole overlay; the error is only printed and
					// the map keeps what it showed before.
					e.printStackTrace();
				}
			} else if (lineType == MBusLine.V_BUS_STATION) {
				// 仅显示站点
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setEventListener() {
		mapBackBu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a synthetic back-key press through the activity's key dispatch, so the
				// button acts like the hardware back key.
				dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
						KeyEvent.KEYCODE_BACK));
			}
		});
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}
}
