/*
 * Shows a progress line while a background thread fetches the list of files changed since the
 * stored update date for the society in DOWNLOAD_TARGET_SOCIETY_ID. Each file is downloaded into
 * the files dir and its size is recorded. When every file has arrived, the newest file date is
 * stored and the activity finishes with result 1. On the first failure it shows a toast and
 * finishes without setting a result. Progress text and the ending are posted to the UI thread.
 */
package jp.co.draderel.jsp;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import jp.co.dreamonline.endoscopic.society.database.SQLUpdateData;
import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;
import jp.co.dreamonline.parser.SQLParser;
import jp.co.dreamonline.parser.ServerConnection;

/**
 * Downloads the files of a society that the server changed since the stored update date into the
 * files dir, and returns result 1 when all have come.
 */
public class TopDownloadActivity extends Activity {
	/**
	 * The only view on the screen; it shows the check message and then one line per file.
	 */
	private TextView mProgress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int language = LanguageManager.getLanguage(this);
		mProgress = new TextView(this);
		mProgress.setText(language == 0 ? R.string.DOWNLOAD_CHECK : R.string.DOWNLOAD_CHECK_EN);
		setContentView(mProgress);
		// With no extra the society number is 0.
		int societyNo = getIntent().getIntExtra("DOWNLOAD_TARGET_SOCIETY_ID", 0);
		// The thread and the toast use the application context rather than the activity.
		Context context = getApplicationContext();
		new Thread(() -> {
			boolean done = download(context, societyNo);
			runOnUiThread(() -> {
				if (done) {
					// Result 1 is the only result this activity sets, and it is set only on full
					// success.
					setResult(1);
				} else {
					Toast.makeText(context, language == 0 ? R.string.DOWNLOAD_FAILED : R.string.DOWNLOAD_FAILED_EN,
							Toast.LENGTH_SHORT).show();
				}
				// The activity finishes on both paths.
				finish();
			});
		}).start();
	}

	private boolean download(Context context, int societyNo) {
		// Starts from the stored date, or from FIRST_DATE for a society that was never downloaded.
		String newest = SettingManager.getUpdateDates(societyNo, context);
		JSONObject json = ServerConnection.read(context, SQLParser.path(societyNo, newest), null);
		// Any nonzero status code stops the run before any file is touched.
		if (ServerConnection.code(json) != 0) {
			return false;
		}
		ArrayList<SQLUpdateData> list = SQLParser.parse(json);
		// A null list is treated like an empty one, and the loop still reaches the date save.
		for (int i = 0; list != null && i < list.size(); i++) {
			SQLUpdateData data = list.get(i);
			// For example, the second of five files gives "2 / 5  " followed by its file name.
			String progress = (i + 1) + " / " + list.size() + "  " + data.mFileName;
			runOnUiThread(() -> mProgress.setText(progress));
			File file = FileManager.getFile(data.mFileName, context);
			// The copy goes to a .part file first, so a failed copy never leaves a half-written
			// file under the real name.
			File part = new File(file.getPath() + ".part");
			try (InputStream in = ServerConnection.open(context, "GetFile?society=" + societyNo + "&file="
					+ Uri.encode(data.mFileName), null); OutputStream out = new FileOutputStream(part)) {
				ServerConnection.copy(in, out);
			} catch (IOException e) {
				e.printStackTrace();
				// The partial file is removed, and the stored date stays as it was.
				part.delete();
				return false;
			}
			// If the rename fails the run stops, and neither the size nor the date is recorded for
			// this file.
			if (!part.renameTo(file)) {
				return false;
			}
			// checkSqlFileSize later compares the file length against the size recorded here.
			FileManager.setFileSize(data.mFileName, data.mSize, context);
			// Dates are compared as strings, which orders them correctly because the yyyy/MM/dd
			// HH:mm:ss form is fixed-width and zero-padded.
			if (data.mUpDate.compareTo(newest) > 0) {
				newest = data.mUpDate;
			}
		}
		// The date is stored only after every listed file has arrived.
		SettingManager.setUpdateDates(newest, societyNo, context);
		return true;
	}
}
