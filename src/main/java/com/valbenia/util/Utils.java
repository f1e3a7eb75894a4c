package com.valbenia.util;

import android.content.res.Resources;
import android.os.Environment;

import java.util.Random;

public class Utils {
	// A placeholder: the key that the hidden constants were made with is not part of this project.
	public static final String KEY = "0000000000000000";
	public static final String FOLDER_MAIN = Environment.getExternalStorageDirectory() + "/SupercarWallpapersHD";
	public static int WIDTH_SCREEN = Resources.getSystem().getDisplayMetrics().widthPixels;

	private static final Random RANDOM = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public static int randInt(int min, int max) {
		return RANDOM.nextInt(max - min + 1) + min;
	}
}
