/* Stand-in for the Baidu map SDK's MKPlanNode: the start or end of a route search, by name. */
package com.baidu.mapapi;

public class MKPlanNode {
	public String name;
	public GeoPoint pt;
}
