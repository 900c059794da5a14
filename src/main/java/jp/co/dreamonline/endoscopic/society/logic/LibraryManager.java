/*
 * Static helpers that pick the DatabaseManager of the current language and query either the
 * selected society's downloaded file or the app's bookmark table. The manager is chosen again on
 * every call, so a language change takes effect at the next query.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import jp.co.draderel.jsp.SocietyApplication;
import jp.co.dreamonline.endoscopic.society.database.AppSettingInfo;
import jp.co.dreamonline.endoscopic.society.database.CommonListData;
import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;
import jp.co.dreamonline.endoscopic.society.database.PersonBookmarkData;

/** Queries on the data of the current language. */
public class LibraryManager {
	public static DatabaseManager getDatabaseManager(Context context) {
		// The cast requires the application class to be SocietyApplication.
		SocietyApplication application = (SocietyApplication) context.getApplicationContext();
		return LanguageManager.getLanguage(context) == 0
				? application.getDatabaseManager() : application.getDatabaseManagerEn();
	}

	/** Whether the downloaded SQL file holds the table. */
	public static boolean checkTable(Context context, String table) {
		// sqlite_master lists the file's tables; with no file the list is empty, so the result is
		// false.
		return getDatabaseManager(context).selectSql("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
				c -> c.getString(0), table).size() > 0;
	}

	/** The common-list rows of a type, in their list order when isSort. */
	public static ArrayList<CommonListData> selectCommonListAtType(Context context, int type, boolean isSort) {
		// Without isSort, rows come back in whatever order SQLite returns them.
		return getDatabaseManager(context).selectSql("SELECT cListTitle, cContentsType, cInformation FROM tblCommonList"
				+ " WHERE cType = ?" + (isSort ? " ORDER BY cSort" : ""), c -> {
			CommonListData data = new CommonListData();
			data.mListTitle = c.getString(0);
			data.mContentsType = c.getString(1);
			data.mInformation = c.getString(2);
			return data;
		}, String.valueOf(type));
	}

	private static AppSettingInfo appSetting(Context context) {
		ArrayList<AppSettingInfo> list = getDatabaseManager(context).selectAppSettingInfoData();
		// With no settings row or no file, a blank AppSettingInfo is returned: URL null and merge
		// false.
		return list.isEmpty() ? new AppSettingInfo() : list.get(0);
	}

	/** Null when the society has no exhibitor list. */
	public static String getExhibitorUrl(Context context) {
		String url = appSetting(context).mExhibitorUrl;
		// Both an empty string and null become null.
		return TextUtils.isEmpty(url) ? null : url;
	}

	/** Whether the society's bookmarks are synced with the server. */
	public static boolean isBookmarkMerge(Context context) {
		return appSetting(context).mBookmarkMerge;
	}

	public static ArrayList<PersonBookmarkData> bookmarkDatasPerson(Context context) {
		// Reads the people bookmarks of the current language as PersonBookmarkData objects.
		return getDatabaseManager(context).bookmarkDatasWithType(DatabaseManager.TYPE_PERSON, PersonBookmarkData::new);
	}
}
