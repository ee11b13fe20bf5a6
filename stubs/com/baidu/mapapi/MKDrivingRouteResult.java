/* Stand-in for the Baidu map SDK's MKDrivingRouteResult: a search result this app never asks for. */
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
