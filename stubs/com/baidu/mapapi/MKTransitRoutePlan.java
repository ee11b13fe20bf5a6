/*
 * Stand-in for the Baidu map SDK's MKTransitRoutePlan, filled by MKSearch: rides, and a walking
 * leg before each ride and one after the last.
 */
package com.baidu.mapapi;

import java.util.List;

public class MKTransitRoutePlan {
	private final List<MKLine> lines;
	private final List<MKRoute> routes;
	private final int distance;

	MKTransitRoutePlan(List<MKLine> lines, List<MKRoute> routes, int distance) {
		this.lines = lines;
		this.routes = routes;
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}

	public int getNumLines() {
		return lines.size();
	}

	public MKLine getLine(int index) {
		return lines.get(index);
	}

	public int getNumRoute() {
		return routes.size();
	}

	public MKRoute getRoute(int index) {
		return routes.get(index);
	}
}
