package jp.co.dreamonline.endoscopic.society.database;

/** A file that the server changed since a date. */
public class SQLUpdateData {
	public String mFileName;
	public long mSize;
	/** yyyy/MM/dd HH:mm:ss */
	public String mUpDate;
}
