/*
 * Shows the shared screen with the search title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class SearchListExpandActivity extends ScreenActivity {
	public SearchListExpandActivity() {
		super(R.string.TITLE_SEARCH, R.string.TITLE_SEARCH_EN);
	}
}
