/*
 * Drives the top screen and the download screen against the local UpdateServer that TopFixture
 * starts, covering the update check, the first-start download, notices and bookmark sync. Most
 * tests first run download() so that society 0's files exist, then launch the top screen and poll
 * the main looper with await or settle until the server's replies have been handled. Failure cases
 * then point server_url at an unserved local port, or drop the active network, and read the toast
 * shown. The top screen's flags (NEED_UPDATE, ACTIVITY_END) are read back from the preferences
 * named by TopActivity.SettingName.
 */
package jp.co.draderel.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;

import jp.co.dreamonline.endoscopic.society.database.BookmarkData;
import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;
import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

public class ServerTest extends TopFixture {
	/**
	 * The preferences file the top screen keeps its flags in, read here to check what a launch
	 * wrote.
	 */
	private SharedPreferences pref() {
		return app.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE);
	}

	@Test
	public void updateCheckSlidesTheButtonInOnlyForNewerFiles() throws Exception {
		download();
		TopActivity top = launch().get();
		assertEquals(View.INVISIBLE, top.findViewById(R.id.activity_top_db_check_actv).getVisibility());
		// The default of true makes a missing key fail, so the flag must actually have been
		// written as false.
		assertFalse(pref().getBoolean("NEED_UPDATE", true));

		// An update date of 2000/01/01 is older than the files just fetched, so the next top is
		// expected to find newer files, show the check button and set NEED_UPDATE.
		SettingManager.setUpdateDates("2000/01/01 00:00:00", 0, app);
		TopActivity newer = launch().get();
		// The button appears only after the server answers, so the looper is polled for up to 5 s
		// (250 rounds of 20 ms).
		await(() -> newer.findViewById(R.id.activity_top_db_check_actv).getVisibility() == View.VISIBLE);
		assertTrue(pref().getBoolean("NEED_UPDATE", false));
		assertEquals(TopDownloadActivity.class.getName(),
				tap(newer, R.id.activity_top_db_check_actv).getComponent().getClassName());
	}

	@Test
	public void firstStartDownloadsTheFilesAndRestartsTheTop() throws Exception {
		ActivityController<TopActivity> top = launch();
		Intent intent = started();
		// The default of -1 makes a missing extra fail instead of passing as society 0.
		assertEquals(0, intent.getIntExtra("DOWNLOAD_TARGET_SOCIETY_ID", -1));
		// The download screen is built from the very intent the top sent, and is awaited until it
		// finishes itself.
		TopDownloadActivity download = Robolectric.buildActivity(TopDownloadActivity.class, intent).setup().get();
		await(download::isFinishing);
		// Result code 1 is the success value, which the top is later handed at the receiveResult
		// call.
		assertEquals(1, shadowOf(download).getResultCode());
		assertTrue(FileManager.checkSqlFileSize(0, app, app));
		assertTrue(FileManager.isFileExists("map.pdf", app));
		// Dates compare as text: "2026/01/01 00:00:00" already compares greater than "2026/01/01"
		// because it is longer with the same prefix, so any date from that day on passes.
		assertTrue(SettingManager.getUpdateDates(0, app).compareTo("2026/01/01") > 0);

		// Handing the top result 1 is expected to make it start a fresh TopActivity and finish
		// itself.
		shadowOf(top.get()).receiveResult(intent, 1, null);
		assertEquals(TopActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(top.get().isFinishing());

		setServerUrl("http://127.0.0.1:9/");
		assertNotEquals(1, shadowOf(download()).getResultCode());
		assertEquals(app.getString(R.string.DOWNLOAD_FAILED), toast());
	}

	@Test
	public void noticesFillTheBadgeAndTheNewTopsList() throws Exception {
		download();
		// sql() edits both language files; cInformation '0' on the cType 300 row selects the grid
		// top, which shows the notice count on a badge.
		sql("UPDATE tblCommonList SET cInformation = '0' WHERE cType = 300");
		TopActivity grid = launch().get();
		await(() -> grid.findViewById(R.id.activity_top_info_count_actv).getVisibility() == View.VISIBLE);
		assertTrue(shows(grid, "2"));
		// The information date recorded once the notices have been fetched.
		assertEquals("2026/12/10 12:00:00", SettingManager.getInformationDates(0, app));

		// Value '1' selects the new top, whose notices fill a RecyclerView instead of a badge.
		sql("UPDATE tblCommonList SET cInformation = '1' WHERE cType = 300");
		TopActivity newTop = launch().get();
		RecyclerView list = newTop.findViewById(R.id.notification_recyclerView);
		await(() -> list.getAdapter().getItemCount() == 2);
		assertTrue(shows(newTop, "プログラムを公開しました"));
		assertEquals(SearchInformationActivity.class.getName(),
				tap(newTop, R.id.notification_cardView).getComponent().getClassName());
	}

	/**
	 * Ids in the order bookmarkDatasWithType returns them; the assertions compare against ordered
	 * lists.
	 */
	private List<String> bookmarks(int type) {
		List<String> ids = new ArrayList<String>();
		for (BookmarkData data : LibraryManager.getDatabaseManager(app).bookmarkDatasWithType(type)) {
			ids.add(data.mID);
		}
		return ids;
	}

	/**
	 * Stores the user id, then takes the top through leaving and coming back, the path expected to
	 * run bookmark sync; settle() then waits about a second (25 rounds of 40 ms) because nothing
	 * visible marks the end of the sync.
	 */
	private ActivityController<TopActivity> returnTo(String userId) throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("bookmark_id", userId).commit();
		ActivityController<TopActivity> top = launch();
		top.userLeaving().pause().stop().restart().start().resume();
		settle();
		return top;
	}

	@Test
	public void bookmarkSyncMergesWithTheServerAndWritesTheCalendar() throws Exception {
		download();
		// Every calendar event the sync writes is expected to carry this calendar id.
		pref().edit().putString("CalendarID", "7").commit();
		BookmarkData mine = new BookmarkData();
		mine.mID = "S001";
		// A local type-1 bookmark that the server does not hold, so the merge can be seen keeping
		// it.
		LibraryManager.getDatabaseManager(app).setBookmarkDatas(1, Arrays.asList(mine));
		returnTo("user1");
		// Type 1 keeps the local S001 and gains the server's S002; types 0 and TYPE_PERSON hold
		// only what the server sent for user1.
		assertEquals(Arrays.asList("S001", "S002"), bookmarks(1));
		assertEquals(Arrays.asList("A010"), bookmarks(0));
		assertEquals(Arrays.asList("P100"), bookmarks(DatabaseManager.TYPE_PERSON));
		List<String> titles = new ArrayList<String>();
		// Every insert the content resolver recorded must be an event in calendar 7; titles are
		// collected in insert order.
		for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
			ContentValues values = insert.getContentValues();
			assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
			assertEquals("7", values.getAsString(CalendarContract.Events.CALENDAR_ID));
			titles.add(values.getAsString(CalendarContract.Events.TITLE));
		}
		assertEquals(Arrays.asList("開会式", "特別講演"), titles);

		returnTo("user1");
		// Still two inserts after a second sync, so events already written are not inserted again.
		assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
		assertFalse(pref().getBoolean("ACTIVITY_END", true));
	}

	@Test
	public void bookmarkSyncFailuresAndOfflineToast() throws Exception {
		download();
		// UpdateServer answers a user id that bookmarks.txt does not name with code 104, which
		// should give the "incorrect" message.
		returnTo("nobody");
		assertEquals(app.getString(R.string.MSG_ERR_BOOKMARKSYNC_INCORRECT), toast());

		// An unreachable server gives the general sync error rather than the network one.
		setServerUrl("http://127.0.0.1:9/");
		returnTo("user1");
		assertEquals(app.getString(R.string.MSG_ERR_BOOKMARKSYNC), toast());

		offline();
		TopActivity top = returnTo("user1").get();
		assertEquals(app.getString(R.string.MSG_ERR_BOOKMARKSYNC_NETWORK), toast());
		top.findViewById(R.id.activity_top_db_check_actv).performClick();
		assertEquals(app.getString(R.string.NETWORK_ERR), toast());
		// Sets again the fast-login flag that download() cleared, so this launch takes the
		// fast-login path while offline.
		SettingManager.setFastLogin(0, true, app);
		launch();
		assertEquals(app.getString(R.string.NETWORK_ERR), toast());
		// started() drains every queued intent, so null means none of this test's launches or
		// clicks started another screen.
		assertEquals(null, started());
	}
}
