/*
 * Posts the person bookmark ids under DatabaseManager.TYPE_PERSON and forwards the server's
 * PersonBookmarkData list and reply code to the listener on the main thread. No listener is
 * stored, so every reply reaches its own caller and there is no release.
 */
package jp.co.dreamonline.parser;

import android.content.Context;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.DatabaseManager;
import jp.co.dreamonline.endoscopic.society.database.PersonBookmarkData;

/** Syncs the person bookmarks of a user id with the server. */
public class PersonUserIDParser {
	public interface NewUserIDParserListenerPerson {
		void onFinishParse(ArrayList<PersonBookmarkData> personBookmarkData, int JSONErrCode);
	}

	public static void getData(NewUserIDParserListenerPerson listener, String userId,
			ArrayList<PersonBookmarkData> bookmarks, Context context) {
		ServerConnection.bookmarks(context, DatabaseManager.TYPE_PERSON, userId, bookmarks, PersonBookmarkData::new,
				listener::onFinishParse);
	}
}
