/*
 * Base for the app's simple screens. Each subclass passes a Japanese and an English title string
 * id. onCreate reads the language, picks the title and adds the view from createBody to
 * screen_root, filling the remaining height. By default createBody is a list of the strings from
 * lines(); subclasses override lines to show database rows, or replace createBody entirely.
 */
package jp.co.draderel.jsp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;

/**
 * The form that the top menu's screens share: a title (TITLE or INTENT_TITLE when handed over,
 * else the screen's own) over what the screen shows, by default the values it was handed.
 */
public abstract class ScreenActivity extends Activity {
	private final int mTitle;
	private final int mTitleEn;
	/**
	 * 0 means Japanese and any other value means English. It is set in onCreate before createBody
	 * runs, so overrides can read it there.
	 */
	protected int mLanguage;

	protected ScreenActivity(int title, int titleEn) {
		mTitle = title;
		mTitleEn = titleEn;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLanguage = LanguageManager.getLanguage(this);
		setContentView(R.layout.activity_screen);
		// TITLE takes precedence over INTENT_TITLE; if neither is given, the title is the
		// subclass's string for the current language.
		String title = getIntent().getStringExtra("TITLE");
		if (title == null) {
			title = getIntent().getStringExtra("INTENT_TITLE");
		}
		((TextView) findViewById(R.id.screen_title_tv)).setText(
				title != null ? title : getString(mLanguage == 0 ? mTitle : mTitleEn));
		((LinearLayout) findViewById(R.id.screen_root)).addView(createBody(),
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected List<String> lines() {
		ArrayList<String> lines = new ArrayList<String>();
		Bundle extras = getIntent().getExtras();
		// With no extras the list is empty.
		if (extras != null) {
			for (String key : extras.keySet()) {
				// Gives one line per extra; for example, LISTTYPE set to 3 gives "LISTTYPE: 3".
				lines.add(key + ": " + extras.get(key));
			}
		}
		return lines;
	}

	protected View createBody() {
		ListView list = new ListView(this);
		// Each string becomes one row of the built-in single-text-line layout.
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines()));
		return list;
	}
}
