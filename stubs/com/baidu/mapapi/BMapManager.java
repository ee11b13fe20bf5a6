/*
 * Stand-in for the Baidu map SDK's engine. The real one checks the app's key with Baidu's
 * server; none can be had here, so, as a licence server would, this one refuses every key.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

	public BMapManager(Context context) {
	}

	/** Answers the key check on the main thread: always 300, permission refused. */
	public boolean init(String strKey, final MKGeneralListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onGetPermissionState(300);
			}
		});
		return true;
	}

	/**
	 * This stub starts nothing and always returns true, unlike the SDK, where start runs the map
	 * engine.
	 */
	public boolean start() {
		return true;
	}

	public void destroy() {
	}
}
