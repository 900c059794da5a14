/*
 * Lists the president names that the first settings row of the current language's society file
 * holds, split on commas.
 */
package jp.co.draderel.jsp;

import java.util.List;

import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;

/** The president's greeting: the president's name. */
public class GreetingChairman extends ScreenActivity {
	public GreetingChairman() {
		super(R.string.TITLE_GREETING, R.string.TITLE_GREETING_EN);
	}

	@Override
	protected List<String> lines() {
		// Each comma-separated name becomes one line; for example, "A,B" gives two lines.
		return LibraryManager.getDatabaseManager(this).selectAppSettingInfoData().get(0).mPresidentCnvNames;
	}
}
