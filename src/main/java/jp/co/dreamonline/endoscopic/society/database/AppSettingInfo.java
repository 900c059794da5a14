package jp.co.dreamonline.endoscopic.society.database;

import java.util.ArrayList;

/** The society's settings: a row of tblAppSetting. */
public class AppSettingInfo {
	/** First conference day, yyyy/MM/dd. */
	public String mConferenceStartDate;
	public int conferenceDayCount;
	public ArrayList<String> mPresidentCnvNames = new ArrayList<String>();
	/** Null when the society has no exhibitor list. */
	public String mExhibitorUrl;
	public boolean mBookmarkMerge;
}
