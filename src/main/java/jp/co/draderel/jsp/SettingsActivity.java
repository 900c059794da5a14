package jp.co.draderel.jsp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The bookmark ids that the top syncs bookmarks with. */
public class SettingsActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
