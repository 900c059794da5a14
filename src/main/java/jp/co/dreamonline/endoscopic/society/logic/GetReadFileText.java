/*
 * Tells whether a named file exists in the app's files dir by asking FileManager.
 */
package jp.co.dreamonline.endoscopic.society.logic;

import android.content.Context;

public class GetReadFileText {
	public static boolean isFileExists(String name, Context context) {
		return FileManager.isFileExists(name, context);
	}
}
