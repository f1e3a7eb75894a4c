package com.valbenia.supercarwallpapershd;

/**
 * One row of the more-apps list. moreApp marks the entry that shows the bundled logo.
 */
public class MoreApp {
	private String title;
	private String description;
	private String icon;
	private boolean installed;
	private boolean moreApp;

	public MoreApp(String title, String description, String icon, boolean installed, boolean moreApp) {
		this.title = title;
		this.description = description;
		this.icon = icon;
		this.installed = installed;
		this.moreApp = moreApp;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public boolean getInstalled() {
		return installed;
	}

	public boolean getMoreApp() {
		return moreApp;
	}
}
