/* Stand-in for the Baidu map SDK's map controller: keeps the point the map was moved to. */
package com.baidu.mapapi;

public class MapController {
	public GeoPoint center;

	public void animateTo(GeoPoint point) {
		center = point;
	}
}
