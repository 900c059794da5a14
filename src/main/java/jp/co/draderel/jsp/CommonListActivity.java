/*
 * Lists the titles of one type of common-list row, in their list order, under the shared screen
 * title. The type comes from listType and the title from the constructor, and subclasses can
 * override either. The rows are read from the selected society's downloaded file in the current
 * language.
 */
package jp.co.draderel.jsp;

import java.util.ArrayList;
import java.util.List;

import jp.co.dreamonline.endoscopic.society.database.CommonListData;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;

/** The titles of the common-list rows of LISTTYPE. */
public class CommonListActivity extends ScreenActivity {
	public CommonListActivity() {
		this(R.string.TITLE_AUDIENCE, R.string.TITLE_AUDIENCE_EN);
	}

	protected CommonListActivity(int title, int titleEn) {
		super(title, titleEn);
	}

	protected int listType() {
		// With no LISTTYPE extra the type is 0.
		return getIntent().getIntExtra("LISTTYPE", 0);
	}

	@Override
	protected List<String> lines() {
		ArrayList<String> lines = new ArrayList<String>();
		// Passing true sorts the rows by cSort; with no downloaded file this list is empty and so
		// is the screen.
		for (CommonListData data : LibraryManager.selectCommonListAtType(this, listType(), true)) {
			lines.add(data.mListTitle);
		}
		return lines;
	}
}
