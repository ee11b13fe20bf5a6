/* Stand-in for the Baidu map SDK's MKWalkingRouteResult: a search result this app never asks for. */
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
