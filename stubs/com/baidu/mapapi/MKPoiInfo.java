/* Stand-in for the Baidu map SDK's MKPoiInfo: a named place (here a bus station). */
package com.baidu.mapapi;

public class MKPoiInfo {
	public String name;
	public GeoPoint pt;
	public String address;
}
