/* Stand-in for Baidu's location listener: where LocationClient hands its fixes. */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
