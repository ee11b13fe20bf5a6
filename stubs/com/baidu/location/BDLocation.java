/* Stand-in for Baidu's location fix, made by LocationClient from a fix of the host. */
package com.baidu.location;

import android.location.Location;

public class BDLocation {
	private final Location fix;

	BDLocation(Location fix) {
		this.fix = fix;
	}

	/** The address line that the fix carries in its extras, or null. */
	public String getAddrStr() {
		return fix.getExtras() == null ? null : fix.getExtras().getString("address");
	}
}
