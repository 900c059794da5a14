/*
 * Shows the shared screen titled with the date-search strings, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class CalendarLandscapeActivity extends ScreenActivity {
	public CalendarLandscapeActivity() {
		super(R.string.TITLE_SEARCH_DATE, R.string.TITLE_SEARCH_DATE_EN);
	}
}
