package jp.co.dreamonline.endoscopic.society.logic;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import jp.co.draderel.jsp.TopActivity;

/** Downloaded files live in the app's files dir. */
public class FileManager {
	private static final int[] LANGUAGES = {0, 1};

	public static File getFile(String name, Context context) {
		return new File(context.getFilesDir(), name);
	}

	public static boolean isFileExists(String name, Context context) {
		return getFile(name, context).exists();
	}

	/** The file as a URL for a web page. */
	public static String getResourcesFilePath(String name, Context context) {
		return Uri.fromFile(getFile(name, context)).toString();
	}

	/** The SQL file (an SQLite database) of a society in a language. */
	public static String getSqlFileName(int societyNo, int language) {
		return "society" + societyNo + (language == 0 ? ".db" : "_en.db");
	}

	public static boolean isSqlFilesDownload(int societyNo, Context activity, Context context) {
		for (int language : LANGUAGES) {
			if (!isFileExists(getSqlFileName(societyNo, language), context)) {
				return false;
			}
		}
		return true;
	}

	/** Records the size that a downloaded file must have. */
	public static void setFileSize(String name, long size, Context context) {
		context.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).edit().putLong("FileSize_" + name, size).commit();
	}

	/** True when both SQL files have the sizes recorded at their download. */
	public static boolean checkSqlFileSize(int societyNo, Context activity, Context context) {
		for (int language : LANGUAGES) {
			String name = getSqlFileName(societyNo, language);
			long size = context.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).getLong("FileSize_" + name, -1);
			if (getFile(name, context).length() != size) {
				return false;
			}
		}
		return true;
	}

	public static void deleteSqlFile(int societyNo, Context activity, Context context) {
		for (int language : LANGUAGES) {
			getFile(getSqlFileName(societyNo, language), context).delete();
		}
	}
}
