/*
 * Shows the shared screen with the chair title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class SearchDoctorActivity extends ScreenActivity {
	public SearchDoctorActivity() {
		super(R.string.TITLE_CHAIR, R.string.TITLE_CHAIR_EN);
	}
}
