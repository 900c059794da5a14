package jp.co.dreamonline.android.customui;

public class TabBarHelper {
	/** The tab that the next screen opens on. */
	public static int mSelectedTabNo = 0;
}
