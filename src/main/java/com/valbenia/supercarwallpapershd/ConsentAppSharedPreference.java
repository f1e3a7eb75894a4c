/*
 * Stores the user's ad consent as a single boolean in a private preferences file. AdHelper writes
 * it when the consent form closes and reads it to choose personalized or non-personalized
 * requests.
 */
package com.valbenia.supercarwallpapershd;

import android.content.Context;
import android.content.SharedPreferences;

public class ConsentAppSharedPreference {
	private static final String PREF_ALLOWCONSENT = "allowconsent";
	private static final String ALLOW = "allow";

	public static boolean getAllowConsent(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREF_ALLOWCONSENT, Context.MODE_PRIVATE);
		// Returns false when nothing has been saved yet, so requests stay non-personalized until
		// an answer is stored.
		return sp.getBoolean(ALLOW, false);
	}

	public static void setAllowConsent(Context context, boolean allowConsent){
		SharedPreferences.Editor spe = context.getSharedPreferences(PREF_ALLOWCONSENT, Context.MODE_PRIVATE).edit();
		spe.putBoolean(ALLOW, allowConsent);
		// commit writes synchronously, so a read right after this call sees the new value.
		spe.commit();
	}
}
