/* Stand-in for the Baidu map SDK's MKRoute, filled by MKSearch: a walking leg of a transit plan. */
package com.baidu.mapapi;

public class MKRoute {
	private final MKPoiInfo start;
	private final MKPoiInfo end;
	private final int distance;

	MKRoute(MKPoiInfo start, MKPoiInfo end, int distance) {
		this.start = start;
		this.end = end;
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public MKPoiInfo getStart() {
		return start;
	}

	public MKPoiInfo getEnd() {
		return end;
	}
}
