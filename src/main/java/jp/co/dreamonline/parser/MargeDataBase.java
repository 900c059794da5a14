package jp.co.dreamonline.parser;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.BookmarkData;
import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;
import jp.co.dreamonline.endoscopic.society.database.PersonBookmarkData;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;

/** Takes the server's bookmark lists into the app's own database. */
public class MargeDataBase {
	/** The bookmarks of that type in the current language become the server's list. */
	public static void perse(ArrayList<BookmarkData> bookmarkData, Context context, int type) {
		LibraryManager.getDatabaseManager(context).setBookmarkDatas(type, bookmarkData);
	}

	public static void MargeDatabasePerson(Context context, ArrayList<PersonBookmarkData> personBookmarkData) {
		LibraryManager.getDatabaseManager(context).setBookmarkDatas(DatabaseManager.TYPE_PERSON, personBookmarkData);
	}
}
