/*
 * Starts PdfActivity on a PDF in the app's files dir, passing the title as INTENT_TITLE and the
 * file name as FILE_NAME.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import jp.co.draderel.jsp.PdfActivity;

public class PdfManager {
	/** Shows the downloaded file name.pdf. */
	public static void showPdf(Context context, Activity activity, String name) {
		// The name doubles as the title; for example, "program" shows program.pdf titled
		// "program".
		open(activity, name, name + ".pdf");
	}

	/**
	 * INTENT_TITLE is read by ScreenActivity when no TITLE extra is given.
	 */
	static void open(Activity activity, String title, String fileName) {
		Intent intent = new Intent(activity, PdfActivity.class);
		intent.putExtra("INTENT_TITLE", title);
		intent.putExtra("FILE_NAME", fileName);
		activity.startActivity(intent);
	}
}
