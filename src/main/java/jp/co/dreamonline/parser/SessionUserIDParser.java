/*
 * Posts the ids of the given type-1 bookmarks through ServerConnection.bookmarks and passes the
 * server's list and reply code to the listener on the main thread; type 1 is also what
 * SyncGoogleCalendar writes.
 */
package jp.co.dreamonline.parser;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.BookmarkData;

/** Syncs the session bookmarks (type 1) of a user id with the server. */
public class SessionUserIDParser {
	public interface NewUserIDParserListener {
		void onFinishParse(ArrayList<BookmarkData> bookmarkData, int JSONErrCode);
	}

	private static NewUserIDParserListener sListener;

	public static void getData(NewUserIDParserListener listener, String userId, ArrayList<BookmarkData> bookmarks,
			Context context) {
		// A newer call or releaseData makes an earlier reply go unheard.
		sListener = listener;
		ServerConnection.bookmarks(context, 1, userId, bookmarks, BookmarkData::new, (list, code) -> {
			if (sListener == listener) {
				listener.onFinishParse(list, code);
			}
		});
	}

	public static void releaseData() {
		sListener = null;
	}
}
