/*
 * Queries GetInformation with the selected society, the current language and the URL-encoded date,
 * builds one InformationData per list item from id, title and date, and hands the list to the
 * listener on the main thread. releaseData or a newer getData call makes an earlier reply go
 * unheard.
 */
package jp.co.dreamonline.parser;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.InformationData;
import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

/** The notices of the current language after a date, oldest first. */
public class GetInfomationParser {
	public interface NewUserIDParserListenerGetInfo {
		void onFinishParse(ArrayList<InformationData> infomationData, int newArivalCount);
	}

	private static NewUserIDParserListenerGetInfo sListener;

	public static void getData(NewUserIDParserListenerGetInfo listener, Context context, String date) {
		sListener = listener;
		ServerConnection.request(context, "GetInformation?society=" + SettingManager.getSelectSocietyNo(context)
				+ "&language=" + LanguageManager.getLanguage(context) + "&date=" + Uri.encode(date), null, json -> {
			ArrayList<InformationData> list = ServerConnection.list(json, item -> {
				InformationData data = new InformationData();
				data.cID = item.optInt("id");
				data.cTitle = item.optString("title");
				data.cUpDate = item.optString("date");
				return data;
			});
			if (sListener == listener) {
				// The count is the list size, 0 when the list is null: an error code, no reply or
				// an empty list.
				listener.onFinishParse(list, list == null ? 0 : list.size());
			}
		});
	}

	public static void releaseData() {
		sListener = null;
	}
}
