/*
 * Checks the top screen's layouts in both languages, its rotating banner and link, and the back
 * key, each test running with TopFixture's application and server. Layout and language are
 * switched by editing the downloaded SQL files and calling LanguageManager before each launch.
 */
package jp.co.draderel.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;

public class TopActivityTest extends TopFixture {
	@Test
	public void opensInEachLanguageAndLayout() throws Exception {
		// Robolectric is expected to build the application class named in the manifest, which the
		// other checks rely on.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SocietyApplication);
		download();
		// Indexed by language: a notice heading plus the label of the switch to the other
		// language.
		String[][] words = {{"お知らせ", "English"}, {"Notices", "日本語"}};
		// All four pairs of top type and language are tried; "1" must give a DrawerLayout root and
		// "0" a ConstraintLayout one, while activity_top_parent_cl exists in both.
		for (String newTop : new String[] {"0", "1"}) {
			sql("UPDATE tblCommonList SET cInformation = '" + newTop + "' WHERE cType = 300");
			for (int language = 0; language < 2; language++) {
				LanguageManager.setLanguageString(app, String.valueOf(language));
				TopActivity top = launch().get();
				View root = ((ViewGroup) top.findViewById(android.R.id.content)).getChildAt(0);
				assertEquals(newTop.equals("1") ? DrawerLayout.class : ConstraintLayout.class, root.getClass());
				assertTrue(top.findViewById(R.id.activity_top_parent_cl) instanceof ConstraintLayout);
				if (root instanceof DrawerLayout) {
					// On the new top the drawer is opened first, before its words are looked for.
					top.findViewById(R.id.drawer_button).performClick();
				}
				for (String word : words[language]) {
					// The word is the assertion message, so a failure names the missing text.
					assertTrue(word, shows(top, word));
				}
			}
		}
	}

	@Test
	public void bannerRotatesAndOpensItsLink() throws Exception {
		download();
		ActivityController<TopActivity> controller = launch();
		TopActivity top = controller.get();
		// Moves the main looper's clock 5 s ahead so that the banner's timed tasks run before the
		// banner is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View banner = top.findViewById(R.id.activity_top_footer_bwv);
		assertEquals(View.VISIBLE, banner.getVisibility());
		String page = shadowOf((WebView) banner).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("/files/banner___2x.png\""));
		// Drains earlier intents so the next started() sees only what the touch starts.
		started();
		// A single ACTION_UP at (1, 1) is expected to count as a tap and start a chooser wrapping
		// the banner's link.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("https://www.example.org/", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

		// A stopped top leaves its banner alone, and starts the rotation again when it starts.
		controller.pause().stop();
		((WebView) banner).loadDataWithBaseURL(null, "stopped", "text/html", "utf-8", null);
		// Twice the span idled before; a rotation still running would have replaced the marker
		// page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("stopped", shadowOf((WebView) banner).getLastLoadDataWithBaseURL().data);
		controller.restart().start();
		assertTrue(shadowOf((WebView) banner).getLastLoadDataWithBaseURL().data.contains("/files/banner___2x.png\""));

		// With language "1" a fresh top is expected to load the English banner image instead.
		LanguageManager.setLanguageString(app, "1");
		top = launch().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		page = shadowOf((WebView) top.findViewById(R.id.activity_top_footer_bwv)).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("/files/en_banner.png\""));
	}

	@Test
	public void backMarksTheEndAndFinishes() throws Exception {
		// No files are downloaded first; the back key is expected to work without them.
		TopActivity top = launch().get();
		assertTrue(top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(top.isFinishing());
		// The default of false makes a missing key fail, so ACTIVITY_END must have been written as
		// true.
		assertTrue(app.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).getBoolean("ACTIVITY_END", false));
	}
}
