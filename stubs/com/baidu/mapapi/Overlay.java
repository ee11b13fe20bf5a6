/* Stand-in for the Baidu map SDK's Overlay: something drawn over the map. */
package com.baidu.mapapi;

public class Overlay {
}
