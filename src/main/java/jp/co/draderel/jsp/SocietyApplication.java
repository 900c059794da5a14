/*
 * Creates one DatabaseManager per language when the application starts and keeps both for the life
 * of the process; LibraryManager picks one by the stored language.
 */
package jp.co.draderel.jsp;

import android.app.Application;

import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;

public class SocietyApplication extends Application {
	private DatabaseManager mDatabaseManager;
	private DatabaseManager mDatabaseManagerEn;

	@Override
	public void onCreate() {
		super.onCreate();
		// Both managers open the same society.db; the language number keeps their notice and
		// bookmark rows apart and picks which SQL file they read.
		mDatabaseManager = new DatabaseManager(this, 0);
		mDatabaseManagerEn = new DatabaseManager(this, 1);
	}

	/** The Japanese data. */
	public DatabaseManager getDatabaseManager() {
		return mDatabaseManager;
	}

	/** The English data. */
	public DatabaseManager getDatabaseManagerEn() {
		return mDatabaseManagerEn;
	}
}
