/*
 * Holds app-wide map and location state. On creation it starts the map manager that map screens
 * and searches reuse, and attaches a location listener. That listener cuts the city name out of
 * the address, writes it into the three city views and then stops the location client. Map manager
 * key and network failures are shown as toasts and recorded in static flags.
 */
package org.velmerex.busHelper;

import android.app.Application;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class BMapApp extends Application {
	/**
	 * Set in onCreate so the static listener class can reach an application context for its
	 * toasts.
	 */
	private static BMapApp bmapApp;
	private String mStrKey = "YOUR_BAIDU_MAP_KEY";
	public static boolean keyState = false;// 用于判定百度地图验证密匙返回的状态
	public static boolean netState = false;

	public BDLocation bdLocation;
	public BMapManager mBMapMg = null;
	public TextView city1;
	public TextView city2;
	public TextView city3;
	public LocationClient locationClient;

	private BDLocationListener gpsLoctionListener = new BDLocationListener() {
		public void onReceiveLocation(BDLocation location) {
			bdLocation = location;
			String addStr = location.getAddrStr();
			String city = getCity(addStr);
			// getCity returns an empty string when it finds no city, so the client keeps running
			// until a name of at least two characters arrives, and only then is stopped.
			if (city != null && city.length() > 1) {
				city1.setText(city);
				city2.setText(city);
				city3.setText(city);
				locationClient.stop();
			}
		}
	};

	@Override
	public void onCreate() {
		bmapApp = this;
		mBMapMg = new BMapManager(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(gpsLoctionListener);
		mBMapMg.init(mStrKey, new BMapApp.MapGeneralListener());
		mBMapMg.start();
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		if (mBMapMg != null) {
			mBMapMg.destroy();
			mBMapMg = null;
		}
		if (locationClient != null) {
			locationClient.stop();
			locationClient.unRegisterLocationListener(gpsLoctionListener);
			locationClient = null;
		}
		super.onTerminate();
	}

	static class MapGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			netState = false;
			Toast.makeText(bmapApp.getApplicationContext(), "网络未连接,请保持网络连接。",
					2000).show();
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300: 授权验证失败
			if (iError == 300) {
				keyState = false;
				Toast.makeText(bmapApp.getApplicationContext(), "没有地图操作相关权限。",
						2000).show();
			}
		}
	}

	// 城市提取
	private String getCity(String addStr) {
		if (addStr == null || addStr.equals("") || addStr.indexOf("市") < 0)
			return "";
		else {
			// Takes the text after the first province mark up to the first city mark: for
			// 广东省深圳市南山区 that is indices 3 to 5, giving 深圳. Without a province mark, indexOf gives
			// -1, so the cut starts at 0.
			return addStr.substring(addStr.indexOf("省") + 1,
					addStr.indexOf("市"));
		}
	}
}
