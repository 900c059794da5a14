/*
 * Shows the shared screen with the now-session title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class NowSessionActivity extends ScreenActivity {
	public NowSessionActivity() {
		super(R.string.TITLE_NOW_SESSION, R.string.TITLE_NOW_SESSION_EN);
	}
}
