package jp.co.dreamonline.endoscopic.society.database;

/** A row of tblCommonList. */
public class CommonListData {
	public String mListTitle;
	/** "web" or "file". */
	public String mContentsType;
	/** The URL or the file name. */
	public String mInformation;
}
