/*
 * Handles one language's data through two kinds of storage. The app keeps its own society.db with
 * two tables, tblInformation and tblBookmark, and every row there carries this manager's
 * cLanguage. The selected society's downloaded SQL file for this language is opened read-only on
 * each selectSql call and closed afterwards. Every query goes through select, which maps each
 * cursor row with a Row callback into a list.
 */
package jp.co.dreamonline.endoscopic.society.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

/**
 * The data of one language: the downloaded SQL file of the selected society, opened read-only
 * for each query, and the notices and bookmarks that the app keeps in its own database.
 */
public class DatabaseManager extends SQLiteOpenHelper {
	/**
	 * The bookmark type for people, alongside 0 for abstracts and 1 for sessions.
	 */
	public static final int TYPE_PERSON = 2;

	/** Reads one row of a query. */
	public interface Row<T> {
		/**
		 * Called once per row with the cursor positioned on that row; it must not move the cursor.
		 */
		T read(Cursor cursor);
	}

	private final Context mContext;
	private final int mLanguage;

	public DatabaseManager(Context context, int language) {
		// Both language instances share this database name, so the cLanguage column is what
		// separates their rows.
		super(context, "society.db", null, 1);
		mContext = context;
		mLanguage = language;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The key (cLanguage, cID) is what lets INSERT OR IGNORE skip notices that are already
		// stored; cRead defaults to unread.
		db.execSQL("CREATE TABLE tblInformation (cLanguage INTEGER, cID INTEGER, cTitle TEXT, cUpDate TEXT,"
				+ " cRead INTEGER DEFAULT 0, PRIMARY KEY (cLanguage, cID))");
		// This table has no key; within the code shown, rows of a type are only replaced as a
		// whole, by setBookmarkDatas.
		db.execSQL("CREATE TABLE tblBookmark (cLanguage INTEGER, cType INTEGER, cID TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads the rows in query order and closes the cursor even if the Row throws; an empty result
	 * gives an empty list.
	 */
	private static <T> ArrayList<T> select(SQLiteDatabase db, String sql, Row<T> row, String... args) {
		ArrayList<T> list = new ArrayList<T>();
		try (Cursor cursor = db.rawQuery(sql, args)) {
			while (cursor.moveToNext()) {
				list.add(row.read(cursor));
			}
		}
		return list;
	}

	/** Rows of the downloaded SQL file; none when the file is not there. */
	public <T> ArrayList<T> selectSql(String sql, Row<T> row, String... args) {
		// The file is chosen on every call from the currently selected society, so a society
		// change needs no reopening.
		File file = FileManager.getFile(FileManager.getSqlFileName(
				SettingManager.getSelectSocietyNo(mContext), mLanguage), mContext);
		// With no file, the result is empty and no query runs.
		if (!file.exists()) {
			return new ArrayList<T>();
		}
		// Opening per call and closing in finally means a file replaced by a download is read
		// fresh on the next call.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try {
			return select(db, sql, row, args);
		} finally {
			db.close();
		}
	}

	public ArrayList<AppSettingInfo> selectAppSettingInfoData() {
		return selectSql("SELECT cConferenceStartDate, cConferenceDayCount, cPresidentNames, cExhibitorUrl,"
				+ " cBookmarkMerge FROM tblAppSetting", c -> {
			AppSettingInfo info = new AppSettingInfo();
			info.mConferenceStartDate = c.getString(0);
			info.conferenceDayCount = c.getInt(1);
			// A null or empty cell gives no names; "A,B" gives [A, B].
			if (!c.isNull(2) && c.getString(2).length() > 0) {
				info.mPresidentCnvNames.addAll(Arrays.asList(c.getString(2).split(",")));
			}
			info.mExhibitorUrl = c.getString(3);
			// Any nonzero value counts as true.
			info.mBookmarkMerge = c.getInt(4) != 0;
			return info;
		});
	}

	/** Stores new notices; those already stored keep their read mark. */
	public boolean setInformationData(ArrayList<InformationData> list) {
		SQLiteDatabase db = getWritableDatabase();
		// All inserts commit together; an SQLException rolls them all back and the method returns
		// false.
		db.beginTransaction();
		try {
			for (InformationData data : list) {
				// Rows already stored under the same (language, id) keep their title, date and
				// read mark.
				db.execSQL("INSERT OR IGNORE INTO tblInformation (cLanguage, cID, cTitle, cUpDate) VALUES (?, ?, ?, ?)",
						new Object[] {mLanguage, data.cID, data.cTitle, data.cUpDate});
			}
			// Without this mark, endTransaction would roll back.
			db.setTransactionSuccessful();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
	}

	/** All notices with isAll, else the unread ones; newest first. */
	public ArrayList<InformationData> selectInformationData(boolean isAll) {
		// If isAll is false, only unread notices are returned; equal dates fall back to the higher
		// id first.
		return select(getReadableDatabase(), "SELECT cID, cTitle, cUpDate FROM tblInformation WHERE cLanguage = ?"
				+ (isAll ? "" : " AND cRead = 0") + " ORDER BY cUpDate DESC, cID DESC", c -> {
			InformationData data = new InformationData();
			data.cID = c.getInt(0);
			data.cTitle = c.getString(1);
			data.cUpDate = c.getString(2);
			return data;
		}, String.valueOf(mLanguage));
	}

	public void setInformationRead() {
		// Marks every notice of this language read and leaves the other language's notices
		// untouched.
		getWritableDatabase().execSQL("UPDATE tblInformation SET cRead = 1 WHERE cLanguage = ?",
				new Object[] {mLanguage});
	}

	public ArrayList<BookmarkData> bookmarkDatasWithType(int type) {
		// Returns plain BookmarkData objects.
		return bookmarkDatasWithType(type, BookmarkData::new);
	}

	/**
	 * The supplier lets callers get a subclass such as PersonBookmarkData; mType comes from the
	 * argument, not from the row.
	 */
	public <T extends BookmarkData> ArrayList<T> bookmarkDatasWithType(int type, Supplier<T> make) {
		return select(getReadableDatabase(), "SELECT cID FROM tblBookmark WHERE cLanguage = ? AND cType = ?", c -> {
			T data = make.get();
			data.mType = type;
			data.mID = c.getString(0);
			return data;
		}, String.valueOf(mLanguage), String.valueOf(type));
	}

	/** The bookmarks of that type become the given list. */
	public void setBookmarkDatas(int type, List<? extends BookmarkData> list) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// The delete and the inserts share one transaction, so a failure before the commit
			// leaves the old rows in place; an empty list clears the type.
			db.execSQL("DELETE FROM tblBookmark WHERE cLanguage = ? AND cType = ?", new Object[] {mLanguage, type});
			for (BookmarkData data : list) {
				db.execSQL("INSERT INTO tblBookmark (cLanguage, cType, cID) VALUES (?, ?, ?)",
						new Object[] {mLanguage, type, data.mID});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
}
