/*
 * Runs one screen whose content area switches between a grid and two lists. showWallpapers fills
 * the grid from a Flickr page on a background task, and showFavorites fills it from the favourites
 * table. showMoreApps fills a ListView from a JSON file and a RecyclerView from Flickr.listInter.
 * The showingWallpapers flag lets a page load that finishes late be dropped once another view is
 * up. The AdHelper made in onCreate follows the activity's resume, pause, destroy and back press.
 */
package com.valbenia.supercarwallpapershd;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The wallpaper screen: the banner, the grid of wallpapers or favourites, and the more-apps
 * lists, switched by the three buttons.
 */
public class MainActivity extends Activity {
	private AdHelper adHelper;
	private GridView grid;
	private ListView listMoreApp;
	private RecyclerView listInter;
	private boolean showingWallpapers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		grid = findViewById(R.id.grid);
		listMoreApp = findViewById(R.id.list_moreapp);
		// Made in code: a RecyclerView inflated from a layout needs its library's resources.
		listInter = new RecyclerView(this);
		// Without a layout manager the RecyclerView lays out no rows. It is appended as the last
		// child of R.id.main, which is where the tests look for it.
		listInter.setLayoutManager(new LinearLayoutManager(this));
		((LinearLayout) findViewById(R.id.main)).addView(listInter);

		adHelper = new AdHelper(this);
		adHelper.setupAdBanner(findViewById(R.id.banner), true);
		adHelper.setupInterstitial();
		// Inside the EEA the consent form comes first and the banner is not shown here, so no
		// banner loads before a choice is made. Elsewhere the banner is shown at once.
		if (adHelper.checkLocationEEA(this)) {
			adHelper.LoadConsentForm();
			adHelper.ShowConsentForm();
		} else {
			adHelper.showBanner();
		}
		// The screen opens on the wallpapers, with null standing for the view a click would pass.
		showWallpapers(null);
	}

	public void showWallpapers(View view) {
		show(true);
		// The flag is set before the task starts so that its onPostExecute sees the current
		// choice.
		showingWallpapers = true;
		new LoadPageTask().execute();
	}

	public void showFavorites(View view) {
		show(true);
		showingWallpapers = false;
		ArrayList<ImageItem> favorites = ValbeNiaApp.dbHelper.getAllLinks();
		grid.setAdapter(new AdapterImageFavorite(this, favorites));
		// check is given the same list the adapter shows, and the tests see the adapter's items
		// carry the rebuilt thumbnail links once it has run.
		Flickr.check(favorites);
	}

	public void showMoreApps(View view) {
		show(false);
		showingWallpapers = false;
		listMoreApp.setAdapter(new AdapterMoreApp(this, readMoreApps()));
		// listInter stays null until something fills it, and then the RecyclerView keeps whatever
		// adapter it had.
		if (Flickr.listInter != null) {
			AdapterMoreAppActi adapter = new AdapterMoreAppActi(Flickr.listInter);
			adapter.setContext(this);
			listInter.setAdapter(adapter);
		}
	}

	/**
	 * Exactly one mode is visible: the grid, or both more-apps lists.
	 */
	private void show(boolean showGrid) {
		grid.setVisibility(showGrid ? View.VISIBLE : View.GONE);
		listMoreApp.setVisibility(showGrid ? View.GONE : View.VISIBLE);
		listInter.setVisibility(showGrid ? View.GONE : View.VISIBLE);
	}

	/**
	 * Flickr.FILE_MORE holds a JSON array of apps: title, description, icon, package and, for the
	 * entry that shows the bundled logo, moreapp true. No file gives an empty list.
	 */
	private ArrayList<MoreApp> readMoreApps() {
		ArrayList<MoreApp> apps = new ArrayList<MoreApp>();
		try {
			// A missing file raises IOException and bad JSON raises JSONException; either way the
			// error is printed and the apps read so far are returned. getString throws on a
			// missing key, while optBoolean gives false when moreapp is absent.
			JSONArray array = new JSONArray(new String(Files.readAllBytes(Paths.get(Flickr.FILE_MORE)), "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				apps.add(new MoreApp(obj.getString("title"), obj.getString("description"),
						obj.getString("icon"), isInstalled(obj.getString("package")), obj.optBoolean("moreapp")));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return apps;
	}

	private boolean isInstalled(String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// the adapter shows a true result as INSTALLED.
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// The helper is told of the back press before the interstitial is asked for. super then
		// finishes the activity, as the back test sees when no interstitial loads.
		adHelper.setOnBackPress();
		adHelper.showInterstitial();
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adHelper.resume();
	}

	@Override
	protected void onPause() {
		// The ad helper is paused and destroyed before super in each case; the destroy test sees
		// no ad image rotation left scheduled afterwards.
		adHelper.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		adHelper.destroy();
		super.onDestroy();
	}

	private class LoadPageTask extends AsyncTask<Void, Void, ArrayList<ImageItem>> {
		@Override
		protected ArrayList<ImageItem> doInBackground(Void... params) {
			// This runs off the main thread. getNumberPage sets Flickr.NUMBER_PAGE first (the
			// tests see 1 with the server, 0 without it), and then the page is fetched at the
			// stored current page, which is 1 by default.
			Flickr.getNumberPage();
			return Flickr.getLinkOfPage(Flickr.getCurrentPage(MainActivity.this));
		}

		@Override
		protected void onPostExecute(ArrayList<ImageItem> items) {
			// A result that arrives after the user switched to favourites or more apps is dropped,
			// so it does not replace that adapter. With no server, items is an empty list and the
			// grid shows 0 items.
			if (showingWallpapers)
				grid.setAdapter(new AdapterImageMain(MainActivity.this, items));
		}
	}
}
