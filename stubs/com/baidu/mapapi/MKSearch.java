/*
 * Stand-in for the Baidu map SDK's search service, which can't be had here: a small working
 * replacement that answers transit and bus-station searches from the bus network in
 * bus_network.txt beside this file. It answers through the listener on the main thread.
 */
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MKSearch {
	/** Transit policy: fewest transfers first. */
	private static final int EBUS_TRANSFER_FIRST = 4;
	/** Result type of a POI list. */
	private static final int TYPE_POI_LIST = 11;
	/** Error: no such city, station or route. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	/** Each bus line: city, title, then its stations in order (name and point). */
	private static List<String[]> lineRows;
	private static List<List<MKPoiInfo>> lineStations;

	private MKSearchListener listener;
	private int transitPolicy;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setTransitPolicy(int policy) {
		transitPolicy = policy;
		return 0;
	}

	/**
	 * Plans from the start station to the end station: each line serving both, then each pair of
	 * lines joined at a shared station. Policy 4 puts fewer transfers first, else shorter plans.
	 */
	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		load();
		final List<MKTransitRoutePlan> plans = new ArrayList<MKTransitRoutePlan>();
		MKPoiInfo from = station(city, start.name);
		MKPoiInfo to = station(city, end.name);
		if (from != null && to != null && !from.name.equals(to.name)) {
			for (int a = 0; a < lineRows.size(); a++) {
				if (serves(a, city, from) && serves(a, city, to)) {
					plans.add(plan(ride(a, from, to)));
				}
			}
			for (int a = 0; a < lineRows.size(); a++) {
				for (int b = 0; b < lineRows.size(); b++) {
					if (a == b || !serves(a, city, from) || !serves(b, city, to)) {
						continue;
					}
					for (MKPoiInfo via : lineStations.get(a)) {
						if (stop(b, via) >= 0 && !via.name.equals(from.name) && !via.name.equals(to.name)) {
							plans.add(plan(ride(a, from, via), ride(b, via, to)));
						}
					}
				}
			}
		}
		plans.sort(new Comparator<MKTransitRoutePlan>() {
			public int compare(MKTransitRoutePlan p, MKTransitRoutePlan q) {
				int transfers = transitPolicy == EBUS_TRANSFER_FIRST ? p.getNumLines() - q.getNumLines() : 0;
				return transfers != 0 ? transfers : p.getDistance() - q.getDistance();
			}
		});
		MKTransitRouteResult result = null;
		if (!plans.isEmpty()) {
			MKPlanNode node = new MKPlanNode();
			node.name = from.name;
			node.pt = from.pt;
			result = new MKTransitRouteResult(node, plans);
		}
		final MKTransitRouteResult res = result;
		answer(new Runnable() {
			public void run() {
				listener.onGetTransitRouteResult(res, res == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	/**
	 * A search for "公交站:NAME" answers one POI, that station, whose address is the titles of the
	 * lines through it joined by ";".
	 */
	public int poiSearchInCity(String city, String key) {
		load();
		MKPoiInfo found = station(city, key.substring(key.indexOf(':') + 1));
		MKPoiResult result = null;
		if (found != null) {
			MKPoiInfo poi = new MKPoiInfo();
			poi.name = found.name;
			poi.pt = found.pt;
			poi.address = "";
			for (int a = 0; a < lineRows.size(); a++) {
				if (serves(a, city, found)) {
					poi.address += (poi.address.length() == 0 ? "" : ";") + lineRows.get(a)[1];
				}
			}
			result = new MKPoiResult(Arrays.asList(poi));
		}
		final MKPoiResult res = result;
		answer(new Runnable() {
			public void run() {
				listener.onGetPoiResult(res, TYPE_POI_LIST, res == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private void answer(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static synchronized void load() {
		if (lineRows != null) {
			return;
		}
		List<String[]> rows = new ArrayList<String[]>();
		List<List<MKPoiInfo>> stations = new ArrayList<List<MKPoiInfo>>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				MKSearch.class.getResourceAsStream("bus_network.txt"), StandardCharsets.UTF_8))) {
			for (String row; (row = in.readLine()) != null;) {
				if (row.isEmpty() || row.startsWith("#")) {
					continue;
				}
				String[] fields = row.split("\\|");
				List<MKPoiInfo> line = new ArrayList<MKPoiInfo>();
				for (int i = 2; i < fields.length; i++) {
					String[] s = fields[i].split(",");
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = s[0];
					poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(s[2]) * 1e6),
							(int) Math.round(Double.parseDouble(s[1]) * 1e6));
					line.add(poi);
				}
				rows.add(fields);
				stations.add(line);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		lineRows = rows;
		lineStations = stations;
	}

	private static MKPoiInfo station(String city, String name) {
		for (int a = 0; a < lineRows.size(); a++) {
			for (MKPoiInfo poi : lineStations.get(a)) {
				if (lineRows.get(a)[0].equals(city) && poi.name.equals(name)) {
					return poi;
				}
			}
		}
		return null;
	}

	private static int stop(int line, MKPoiInfo station) {
		List<MKPoiInfo> stations = lineStations.get(line);
		for (int i = 0; i < stations.size(); i++) {
			if (stations.get(i).name.equals(station.name)) {
				return i;
			}
		}
		return -1;
	}

	private static boolean serves(int line, String city, MKPoiInfo station) {
		return lineRows.get(line)[0].equals(city) && stop(line, station) >= 0;
	}

	/** The ride on a line from one of its stations to another, in either direction. */
	private static MKLine ride(int line, MKPoiInfo from, MKPoiInfo to) {
		List<MKPoiInfo> stations = lineStations.get(line);
		int i = stop(line, from);
		int j = stop(line, to);
		int step = i < j ? 1 : -1;
		int metres = 0;
		for (int k = i; k != j; k += step) {
			metres += metres(stations.get(k).pt, stations.get(k + step).pt);
		}
		return new MKLine(lineRows.get(line)[1], stations.get(i), stations.get(j), Math.abs(j - i),
				metres);
	}

	/**
	 * A walking leg before each ride and one after the last. The rider boards where the plan
	 * starts or the last ride ended, so each leg is 0 m.
	 */
	private static MKTransitRoutePlan plan(MKLine... rides) {
		List<MKRoute> walks = new ArrayList<MKRoute>();
		int metres = 0;
		for (MKLine ride : rides) {
			walks.add(new MKRoute(0));
			metres += ride.getDistance();
		}
		walks.add(new MKRoute(0));
		return new MKTransitRoutePlan(Arrays.asList(rides), walks, metres);
	}

	/** Great-circle distance in whole metres. */
	private static int metres(GeoPoint p, GeoPoint q) {
		double lat1 = Math.toRadians(p.latE6 / 1e6);
		double lat2 = Math.toRadians(q.latE6 / 1e6);
		double dLat = lat2 - lat1;
		double dLon = Math.toRadians((q.lonE6 - p.lonE6) / 1e6);
		double h = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLon / 2), 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}
}
