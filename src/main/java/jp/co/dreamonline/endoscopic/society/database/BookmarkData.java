package jp.co.dreamonline.endoscopic.society.database;

/** A bookmark of the app's own database: type 0 abstract, 1 session. */
public class BookmarkData {
	public int mType;
	public String mID;
}
