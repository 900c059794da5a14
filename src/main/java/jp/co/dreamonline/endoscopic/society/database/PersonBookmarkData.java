package jp.co.dreamonline.endoscopic.society.database;

/** A bookmarked person, kept as type DatabaseManager.TYPE_PERSON. */
public class PersonBookmarkData extends BookmarkData {
}
