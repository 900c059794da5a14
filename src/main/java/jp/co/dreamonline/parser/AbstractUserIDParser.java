/*
 * Posts the ids of the given type-0 bookmarks through ServerConnection.bookmarks and passes the
 * server's list and reply code to the listener on the main thread.
 */
package jp.co.dreamonline.parser;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.BookmarkData;

/** Syncs the abstract bookmarks (type 0) of a user id with the server. */
public class AbstractUserIDParser {
	public interface NewUserIDParserListenerAbstract {
		void onFinishParse(ArrayList<BookmarkData> bookmarkData, int JSONErrCode);
	}

	private static NewUserIDParserListenerAbstract sListener;

	public static void getData(NewUserIDParserListenerAbstract listener, String userId, ArrayList<BookmarkData> bookmarks,
			Context context) {
		sListener = listener;
		ServerConnection.bookmarks(context, 0, userId, bookmarks, BookmarkData::new, (list, code) -> {
			// Only the latest getData listener hears back; releaseData or a newer call silences an
			// earlier reply.
			if (sListener == listener) {
				listener.onFinishParse(list, code);
			}
		});
	}

	public static void releaseData() {
		sListener = null;
	}
}
