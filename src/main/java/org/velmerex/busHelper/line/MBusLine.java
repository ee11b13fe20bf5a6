/*
 * Holds shared keys for row maps and intent extras, a static string map, and three view-type
 * codes; WebRunJavaScript uses NAME and NUM as row keys and V_BUS_LINE as the TAB extra.
 */
package org.velmerex.busHelper.line;

import java.util.HashMap;


public class MBusLine {
	public static String NUM 			= "num";
	public static String NAME 			= "name";
	public static String TAB 			= "tab";
	public static String ITEM_INDEX 	= "itemIndex";
	public static String START_STATION 	= "startStation";
	public static String END_STATION 	= "endStation";
	public static String BUS_LINE 		= "line";
	public static String BUS_STATION 	= "station";
	
	public static HashMap<String, String> busDatas = new HashMap<String, String>();
	public static int V_BUS_LINE2_STATION = 1;
	public static int V_BUS_LINE = 2;
	public static int V_BUS_STATION = 3;
	
}
