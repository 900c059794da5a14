/*
 * Copies session bookmarks into the device calendar through CalendarContract, synchronously on the
 * calling thread. Each type-1 bookmark not yet recorded is looked up in tblSession, and each
 * matching row gives a title and start and end strings, which are parsed as Tokyo time and
 * inserted as one event. Keys of inserted events go into a copied CalendarWritten set, which is
 * saved back before the listener gets the result.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.CalendarContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import jp.co.draderel.jsp.TopActivity;
import jp.co.dreamonline.endoscopic.society.database.BookmarkData;
import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;

/** Writes the bookmarked sessions into the device calendar whose id is the stored CalendarID. */
public class SyncGoogleCalendar {
	public interface NewGoogleCalendarSyncListener {
		void onFinishSync(Boolean Flag);
	}

	public static void syncData(NewGoogleCalendarSyncListener listener, Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE);
		String calendarId = pref.getString("CalendarID", "");
		if (calendarId.length() == 0) {
			listener.onFinishSync(false);
			return;
		}
		// Events written before are remembered as "calendar:session" and not written again.
		Set<String> written = new HashSet<String>(pref.getStringSet("CalendarWritten", new HashSet<String>()));
		// Times are read in Tokyo whatever the device zone: "2027/05/21 09:00" becomes 00:00 UTC.
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		DatabaseManager db = LibraryManager.getDatabaseManager(activity);
		boolean result = true;
		try {
			for (BookmarkData bookmark : db.bookmarkDatasWithType(1)) {
				// Pairing calendar id and bookmark id means a newly chosen calendar receives every
				// event again.
				String key = calendarId + ":" + bookmark.mID;
				if (written.contains(key)) {
					continue;
				}
				for (ContentValues event : db.selectSql("SELECT cTitle, cStartTime, cEndTime FROM tblSession WHERE cID = ?", c -> {
					ContentValues values = new ContentValues();
					values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
					values.put(CalendarContract.Events.TITLE, c.getString(0));
					try {
						values.put(CalendarContract.Events.DTSTART, format.parse(c.getString(1)).getTime());
						values.put(CalendarContract.Events.DTEND, format.parse(c.getString(2)).getTime());
					} catch (ParseException e) {
						// A time off the pattern leaves the row reader as an unchecked exception,
						// not as a false result.
						throw new IllegalArgumentException(e);
					}
					values.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Tokyo");
					return values;
				}, bookmark.mID)) {
					Uri uri = activity.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
					// A null uri leaves the key out, so the next sync tries that event again.
					if (uri != null) {
						written.add(key);
					}
				}
			}
		} catch (SecurityException e) {
			// No calendar permission.
			result = false;
		}
		// Saved even after a SecurityException, so events inserted before it are not written
		// twice.
		pref.edit().putStringSet("CalendarWritten", written).commit();
		listener.onFinishSync(result);
	}
}
