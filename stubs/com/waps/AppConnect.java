/*
 * Stand-in for the WAPS ad service's connection, which can't be had here: the offer wall of
 * recommended apps opens nothing.
 */
package com.waps;

import android.content.Context;

public class AppConnect {
	private static AppConnect instance;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void showOffers(Context context) {
	}

	/** Ends the connection. */
	public void finalize() {
		instance = null;
	}
}
