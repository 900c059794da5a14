package jp.co.dreamonline.endoscopic.society.database;

/** A notice from the server. */
public class InformationData {
	public int cID;
	public String cTitle;
	/** yyyy/MM/dd HH:mm:ss */
	public String cUpDate;
}
