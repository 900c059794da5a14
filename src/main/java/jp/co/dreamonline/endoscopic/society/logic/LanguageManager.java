/*
 * Reads and writes the display language as a string stored under "Language" in TopActivity's
 * preference file.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.content.Context;

import jp.co.draderel.jsp.TopActivity;

/** The display language: 0 Japanese, 1 English. */
public class LanguageManager {
	public static int getLanguage(Context context) {
		// The value is stored as a string and parsed here; when unset it gives "0", Japanese, and
		// a non-numeric value throws NumberFormatException.
		return Integer.parseInt(context.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).getString("Language", "0"));
	}

	public static void setLanguageString(Context context, String language) {
		// commit writes synchronously, so a getLanguage call right after this sees the new value.
		context.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).edit().putString("Language", language).commit();
	}
}
