/*
 * Opens the venue map PDF of the current language, with the title in that language.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.app.Activity;
import android.content.Context;

import jp.co.draderel.jsp.R;

public class IntentMap {
	/** Shows the venue map file of the current language. */
	public static void MapMove(Activity activity, Context context, String place) {
		if (LanguageManager.getLanguage(context) == 0) {
			// Japanese shows map.pdf and English shows en_map.pdf, both from the files dir.
			PdfManager.open(activity, context.getString(R.string.TITLE_MAP), "map.pdf");
		} else {
			PdfManager.open(activity, context.getString(R.string.TITLE_MAP_EN), "en_map.pdf");
		}
	}
}
