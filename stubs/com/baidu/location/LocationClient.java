/*
 * Stand-in for Baidu's location SDK, the device's positioning: while started, every scan span of
 * its option, it takes the last GPS fix of the host's LocationManager, with the address line
 * that the fix carries in its extras under "address", and hands it to its listeners.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	private final Runnable scan = new Runnable() {
		public void run() {
			// Scheduled first, so a listener that stops the client ends the scans.
			handler.postDelayed(this, option.scanSpan);
			Location fix = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (fix != null) {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(new BDLocation(fix));
				}
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		handler.removeCallbacks(scan);
		handler.postDelayed(scan, option.scanSpan);
	}

	public void stop() {
		handler.removeCallbacks(scan);
	}
}
