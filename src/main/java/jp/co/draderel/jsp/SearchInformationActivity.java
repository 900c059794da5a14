/*
 * Lists every stored notice of the current language, newest first, each as its date above its
 * title. Once the screen is built, all of them are marked read.
 */
package jp.co.draderel.jsp;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import jp.co.dreamonline.endoscopic.society.database.InformationData;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;

/** The stored notices of the current language, newest first; opening it marks them read. */
public class SearchInformationActivity extends ScreenActivity {
	public SearchInformationActivity() {
		super(R.string.TITLE_INFORMATION, R.string.TITLE_INFORMATION_EN);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate has already built the list, so the list is filled before
		// the read marks change.
		LibraryManager.getDatabaseManager(this).setInformationRead();
	}

	@Override
	protected List<String> lines() {
		ArrayList<String> lines = new ArrayList<String>();
		// true selects read and unread notices alike.
		for (InformationData data : LibraryManager.getDatabaseManager(this).selectInformationData(true)) {
			// For example, this gives the date on one line and the title on the next.
			lines.add(data.cUpDate + "\n" + data.cTitle);
		}
		return lines;
	}
}
