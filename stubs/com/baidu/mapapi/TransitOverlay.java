/* Stand-in for the Baidu map SDK's TransitOverlay: keeps the transit plan it shows. */
package com.baidu.mapapi;

import android.app.Activity;

public class TransitOverlay extends Overlay {
	public MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}
}
