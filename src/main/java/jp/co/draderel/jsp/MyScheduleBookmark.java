/*
 * Shows the shared screen with the my-schedule title, listing the extras it was handed.
 */
package jp.co.draderel.jsp;

public class MyScheduleBookmark extends ScreenActivity {
	public MyScheduleBookmark() {
		super(R.string.TITLE_MY_SCHEDULE, R.string.TITLE_MY_SCHEDULE_EN);
	}
}
