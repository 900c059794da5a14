package jp.co.dreamonline.endoscopic.society.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.draderel.jsp.R;
import jp.co.draderel.jsp.TopActivity;

/** Per-society state, kept in TopActivity's preference file. */
public class SettingManager {
	public static final String FIRST_DATE = "1900/01/01 00:00:00";

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE);
	}

	/** The update server's base URL: the stored "server_url" or the built-in one. */
	public static String getServerUrl(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("server_url", context.getString(R.string.SERVER_URL));
	}

	public static int getSelectSocietyNo(Context context) {
		return pref(context).getInt("SelectSocietyNo", 0);
	}

	/** True until the first start after login has been handled. */
	public static boolean getFastLogin(int societyNo, Context context) {
		return pref(context).getBoolean("FastLogin" + societyNo, true);
	}

	public static void setFastLogin(int societyNo, boolean fastLogin, Context context) {
		pref(context).edit().putBoolean("FastLogin" + societyNo, fastLogin).commit();
	}

	/** The date of the newest downloaded file. */
	public static String getUpdateDates(int societyNo, Context context) {
		return pref(context).getString("UpdateDates" + societyNo, FIRST_DATE);
	}

	public static void setUpdateDates(String date, int societyNo, Context context) {
		pref(context).edit().putString("UpdateDates" + societyNo, date).commit();
	}

	/** The date of the newest stored notice of the current language. */
	public static String getInformationDates(int societyNo, Context context) {
		return pref(context).getString(informationKey(societyNo, context), FIRST_DATE);
	}

	public static void setInformationDates(String date, int societyNo, Context context) {
		pref(context).edit().putString(informationKey(societyNo, context), date).commit();
	}

	private static String informationKey(int societyNo, Context context) {
		return "InformationDates" + societyNo + "_" + LanguageManager.getLanguage(context);
	}

	/** Whether notices are fetched in the current language. */
	public static boolean getInfomationFast(int societyNo, Context context) {
		return pref(context).getBoolean(LanguageManager.getLanguage(context) == 0
				? TopActivity.settingFlgInfo_JP : TopActivity.settingFlgInfo_US, true);
	}
}
