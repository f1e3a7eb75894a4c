package com.valbenia.supercarwallpapershd;

import android.app.Application;

public class ValbeNiaApp extends Application {
	public static DBHelper dbHelper;
	/**
	 * False while Flickr.check refreshes the favourites' links, true when it is done.
	 */
	public static boolean LOADED;

	@Override
	public void onCreate() {
		super.onCreate();
		dbHelper = new DBHelper(this);
	}
}
