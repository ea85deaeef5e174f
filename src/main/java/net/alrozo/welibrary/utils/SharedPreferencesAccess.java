package net.alrozo.welibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import net.alrozo.welibrary.base.BaseApplication;

/**
 * Reads and writes strings in the application's shared preferences file.
 */
public class SharedPreferencesAccess {
	private static final String PREFS_NAME = "welibrary_prefs";

	private static SharedPreferencesAccess instance;

	private SharedPreferencesAccess() {
	}

	public static SharedPreferencesAccess getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesAccess();
		}
		return instance;
	}

	// Looked up on each call, so it always belongs to the current application.
	private SharedPreferences getPreferences() {
		return BaseApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		getPreferences().edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return getPreferences().getString(key, defValue);
	}
}
