/*
 * Asks GetUpdate which files of the selected society changed after a date; parse turns each list
 * item's file, size and date into an SQLUpdateData. Only the listener of the latest getData hears
 * back, and releaseData silences it.
 */
package jp.co.dreamonline.parser;

import android.content.Context;
import android.net.Uri;

import org.json.JSONObject;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.SQLUpdateData;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

/** Which files of a society the server changed after a date. */
public class SQLParser {
	public interface NewUserIDParserListenerSQL {
		void onFinishParse(ArrayList<SQLUpdateData> sqlUpdateData, int JSONErrCode);
	}

	private static NewUserIDParserListenerSQL sListener;

	public static void getData(NewUserIDParserListenerSQL listener, Context context, String date) {
		sListener = listener;
		ServerConnection.request(context, path(SettingManager.getSelectSocietyNo(context), date), null, json -> {
			if (sListener == listener) {
				// A null list with code 0 means nothing changed; code -1 means no reply.
				listener.onFinishParse(parse(json), ServerConnection.code(json));
			}
		});
	}

	public static String path(int societyNo, String date) {
		// Society 3 and "2026/01/01 00:00:00" give
		// "GetUpdate?society=3&date=2026%2F01%2F01%2000%3A00%3A00".
		return "GetUpdate?society=" + societyNo + "&date=" + Uri.encode(date);
	}

	public static ArrayList<SQLUpdateData> parse(JSONObject json) {
		return ServerConnection.list(json, item -> {
			SQLUpdateData data = new SQLUpdateData();
			data.mFileName = item.optString("file");
			data.mSize = item.optLong("size");
			data.mUpDate = item.optString("date");
			return data;
		});
	}

	public static void releaseData() {
		sListener = null;
	}
}
