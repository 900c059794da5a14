/*
 * Checks which screen and extras each top tile and drawer item starts as the database rows change,
 * then opens screens directly to see their data. assertScreen compares intents, nav taps drawer
 * items, and open builds a screen from string extras.
 */
package jp.co.draderel.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;

import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;
import jp.co.dreamonline.endoscopic.society.logic.LibraryManager;

public class ScreensTest extends TopFixture {
	/**
	 * Extras come as name and value pairs compared through String.valueOf, so an int extra 0
	 * matches "0" and a missing one matches "null".
	 */
	private static void assertScreen(Class<?> screen, Intent intent, String... extras) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		for (int i = 0; i < extras.length; i += 2) {
			assertEquals(extras[i], extras[i + 1], String.valueOf(intent.getExtras().get(extras[i])));
		}
	}

	private Intent nav(TopActivity top, int item) {
		// Draining first means the intent returned belongs to this drawer item.
		started();
		((NavigationView) top.findViewById(R.id.navView)).getMenu().performIdentifierAction(item, 0);
		return started();
	}

	@Test
	public void tilesAndDrawerItemsStartTheirScreens() throws Exception {
		download();
		TopActivity top = launch().get();
		// Each row holds a tile id, a drawer item id and the expected screen; the tile and the
		// drawer item must agree.
		Object[][] screens = {
				{R.id.activity_top_settings_aciv, R.id.nav_settings, SettingsActivity.class},
				{R.id.activity_top_now_session_aciv, R.id.nav_session, NowSessionActivity.class},
				{R.id.activity_top_schedule_aciv, R.id.nav_schedule, MySchedule.class},
				{R.id.activity_top_search_main_aciv, R.id.nav_search, SearchListExpandActivity.class},
				{R.id.activity_top_search_date_aciv, R.id.nav_search_date, CalendarLandscapeActivity.class},
				{R.id.activity_top_search_category_aciv, R.id.nav_search_category, SearchCategoryActivity.class},
				{R.id.activity_top_info_aciv, R.id.nav_information, SearchInformationActivity.class},
				{R.id.activity_top_chair_aciv, R.id.nav_chair, SearchDoctorActivity.class},
				{R.id.activity_top_greeting_chairman_aciv, R.id.nav_greeting, GreetingChairman.class},
				{R.id.activity_top_audience_aciv, R.id.nav_audience, CommonListActivity.class},
				{R.id.activity_top_map_aciv, R.id.nav_map, PdfActivity.class}};
		for (Object[] screen : screens) {
			assertScreen((Class<?>) screen[2], tap(top, (Integer) screen[0]));
			assertScreen((Class<?>) screen[2], nav(top, (Integer) screen[1]));
		}
		// The assertions below fix the extras on the fixture's default data.
		assertScreen(CommonListActivity.class, tap(top, R.id.activity_top_audience_aciv), "LISTTYPE", "0");
		assertScreen(PdfActivity.class, nav(top, R.id.nav_map), "FILE_NAME", "map.pdf", "INTENT_TITLE", "会場マップ");
		assertScreen(WebActivity.class, tap(top, R.id.activity_top_website_aciv), "URL", "https://live.example/",
				"TITLE", "ライブ中継");
		assertScreen(SearchExhibitorActivity.class, tap(top, R.id.activity_top_exhibitors_aciv),
				"INTENT_SEARCH_CATEGORY", "0");

		// A type-10 row, file content for type 26, no type-0 rows, two president names and no
		// exhibitor url turn the tiles to the map, PDF and select screens, and turn the exhibitors
		// tile into a toast.
		sql("INSERT INTO tblCommonList VALUES (10, 1, 'Hall A', 'file', 'hall_a')",
				"UPDATE tblCommonList SET cContentsType = 'file', cInformation = 'live' WHERE cType = 26",
				"DELETE FROM tblCommonList WHERE cType = 0",
				"UPDATE tblAppSetting SET cPresidentNames = 'A,B', cExhibitorUrl = NULL");
		assertScreen(MapActivity.class, tap(top, R.id.activity_top_map_aciv));
		assertScreen(MapActivity.class, nav(top, R.id.nav_map));
		assertScreen(PdfActivity.class, tap(top, R.id.activity_top_website_aciv), "FILE_NAME", "live.pdf");
		// The audience PDF name keeps its leading slash.
		assertScreen(PdfActivity.class, tap(top, R.id.activity_top_audience_aciv), "FILE_NAME", "/audience.pdf");
		assertScreen(PdfActivity.class, nav(top, R.id.nav_audience), "FILE_NAME", "/audience.pdf");
		assertScreen(GreetingChairman_Select.class, tap(top, R.id.activity_top_greeting_chairman_aciv));
		assertScreen(GreetingChairman_Select.class, nav(top, R.id.nav_greeting));
		// With no exhibitor url the tile starts nothing and shows this toast.
		assertNull(tap(top, R.id.activity_top_exhibitors_aciv));
		assertEquals("出展企業情報が取得できませんでした。", toast());

		// A second type-26 row makes the live tile open a list again, now of type 26.
		sql("INSERT INTO tblCommonList VALUES (26, 2, 'Hall B', 'web', 'https://b.example/')");
		assertScreen(CommonListActivity.class, tap(top, R.id.activity_top_website_aciv), "LISTTYPE", "26",
				"TITLE", "ライブ中継");

		// The language drawer item relaunches TopActivity in English, whose first launch starts a
		// download.
		assertScreen(TopActivity.class, nav(top, R.id.nav_language));
		assertEquals(1, LanguageManager.getLanguage(app));
		TopActivity english = launch().get();
		assertScreen(TopDownloadActivity.class, started());
		// With the second row gone, the English live tile opens the _en file.
		sql("DELETE FROM tblCommonList WHERE cType = 26 AND cSort = 2");
		assertScreen(PdfActivity.class, tap(english, R.id.activity_top_website_aciv), "FILE_NAME", "live_en.pdf");
		// The language tile switches back to language 0.
		assertScreen(TopActivity.class, tap(english, R.id.activity_top_language_aciv));
		assertEquals(0, LanguageManager.getLanguage(app));
	}

	private Activity open(Class<? extends Activity> screen, String... extras) {
		// Every extra is put as a string; setup runs the lifecycle up to a visible screen.
		Intent intent = new Intent(app, screen);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void screensShowTheirData() throws Exception {
		download();
		sql("INSERT INTO tblCommonList VALUES (10, 1, 'Hall A', 'file', 'hall_a')",
				"UPDATE tblAppSetting SET cPresidentNames = 'Aoki,Baba'");
		launch();
		assertTrue(shows(open(CommonListActivity.class), "クロークのご案内"));
		assertTrue(shows(open(MapActivity.class), "Hall A"));
		assertTrue(shows(open(GreetingChairman_Select.class), "Baba"));
		assertTrue(shows(open(MySchedule.class, "Date", "2027/05/21"), "2027/05/21"));
		// The WebView is the second child of screen_root.
		assertEquals("https://live.example/", shadowOf((WebView) ((android.view.ViewGroup) open(WebActivity.class,
				"URL", "https://live.example/").findViewById(R.id.screen_root)).getChildAt(1)).getLastLoadedUrl());
		// For none.pdf the screen shows its title with the PDF_ERR text.
		Activity pdf = open(PdfActivity.class, "FILE_NAME", "none.pdf", "INTENT_TITLE", "Guide");
		assertTrue(shows(pdf, "Guide"));
		assertTrue(shows(pdf, app.getString(R.string.PDF_ERR)));
		assertNotNull(((SettingsActivity) open(SettingsActivity.class)).findPreference("bookmark_id_en"));

		// Opening SearchInformationActivity takes the rows selectInformationData(false) returns
		// from 2 to 0.
		assertEquals(2, LibraryManager.getDatabaseManager(app).selectInformationData(false).size());
		assertTrue(shows(open(SearchInformationActivity.class), "演題登録を開始しました"));
		assertEquals(0, LibraryManager.getDatabaseManager(app).selectInformationData(false).size());
	}
}
