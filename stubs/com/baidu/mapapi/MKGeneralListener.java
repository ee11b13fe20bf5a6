/* Stand-in for the Baidu map SDK's engine events: the listener the app hands to BMapManager. */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
