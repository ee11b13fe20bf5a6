/* Stand-in for the Baidu map SDK's GeoPoint: a point in whole micro-degrees, latitude first. */
package com.baidu.mapapi;

public class GeoPoint {
	public final int latE6;
	public final int lonE6;

	public GeoPoint(int latE6, int lonE6) {
		this.latE6 = latE6;
		this.lonE6 = lonE6;
	}
}
