/* Stand-in for the Baidu map SDK's MKRoute, filled by MKSearch: a walking leg of a transit plan. */
package com.baidu.mapapi;

public class MKRoute {
	private final int distance;

	MKRoute(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
