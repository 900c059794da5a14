/*
 * Shows the shared screen with the exhibitors title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class SearchExhibitorActivity extends ScreenActivity {
	public SearchExhibitorActivity() {
		super(R.string.TITLE_EXHIBITORS, R.string.TITLE_EXHIBITORS_EN);
	}
}
