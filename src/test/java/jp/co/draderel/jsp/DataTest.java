/*
 * Checks, through TopFixture's download, launch, tap and sql helpers, how TopActivity picks the
 * conference day, discards damaged database files at start, answers a tile without files and finds
 * its header and item images.
 */
package jp.co.draderel.jsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Test;

import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

public class DataTest extends TopFixture {
	/**
	 * Time 0 gives "1970/01/01", as 00:00 UTC is 09:00 in Tokyo.
	 */
	private static String tokyoDay(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return format.format(time);
	}

	@Test
	public void scheduleAndDateSearchOpenTodaysConferenceDayElseTheFirst() throws Exception {
		download();
		String today = tokyoDay(System.currentTimeMillis());
		// A two-day conference that began yesterday in Tokyo, so today is its second day; 86400000
		// ms is one day.
		sql("UPDATE tblAppSetting SET cConferenceStartDate = '" + tokyoDay(System.currentTimeMillis() - 86400000L)
				+ "', cConferenceDayCount = 2");
		TimeZone zone = TimeZone.getDefault();
		// Honolulu is 19 hours behind Tokyo, so the dates match only if the app counts days in
		// Tokyo time.
		TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Honolulu"));
		TopActivity top = launch().get();
		Intent schedule = tap(top, R.id.activity_top_schedule_aciv);
		assertEquals(MySchedule.class.getName(), schedule.getComponent().getClassName());
		assertEquals(today, schedule.getStringExtra("Date"));
		Intent date = tap(top, R.id.activity_top_search_date_aciv);
		assertEquals(CalendarLandscapeActivity.class.getName(), date.getComponent().getClassName());
		assertEquals(today, date.getStringExtra("Date"));

		// A conference long past opens on its first day instead.
		sql("UPDATE tblAppSetting SET cConferenceStartDate = '2001/02/03', cConferenceDayCount = 3");
		top = launch().get();
		assertEquals("2001/02/03", tap(top, R.id.activity_top_schedule_aciv).getStringExtra("Date"));
		assertEquals("2001/02/03", tap(top, R.id.activity_top_search_date_aciv).getStringExtra("Date"));
		TimeZone.setDefault(zone);
	}

	@Test
	public void missingOrWrongSizedSqlFilesAreDeletedAtStart() throws Exception {
		download();
		// With both files intact, a launch keeps the stored update date.
		SettingManager.setUpdateDates("2026/01/01 00:00:00", 0, app);
		launch();
		assertTrue(FileManager.isSqlFilesDownload(0, app, app));
		assertEquals("2026/01/01 00:00:00", SettingManager.getUpdateDates(0, app));

		// Appending one byte changes the English file's size; the next launch deletes both files
		// and resets the date to 1900/01/01 00:00:00.
		try (FileOutputStream out = new FileOutputStream(FileManager.getFile("society0_en.db", app), true)) {
			out.write(0);
		}
		launch();
		assertFalse(FileManager.getFile("society0.db", app).exists());
		assertFalse(FileManager.getFile("society0_en.db", app).exists());
		assertEquals("1900/01/01 00:00:00", SettingManager.getUpdateDates(0, app));

		download();
		// A missing Japanese file alone is enough to remove the English one as well.
		FileManager.getFile("society0.db", app).delete();
		SettingManager.setUpdateDates("2026/01/01 00:00:00", 0, app);
		launch();
		assertFalse(FileManager.getFile("society0_en.db", app).exists());
		assertEquals("1900/01/01 00:00:00", SettingManager.getUpdateDates(0, app));
	}

	@Test
	public void withoutSqlFilesATileOnlyToasts() throws Exception {
		SettingManager.setFastLogin(0, false, app);
		TopActivity top = launch().get();
		// started() is read once first, so the null below concerns the tile alone.
		started();
		for (int tile : new int[] {R.id.activity_top_now_session_aciv, R.id.activity_top_website_aciv}) {
			top.findViewById(tile).performClick();
			assertEquals(app.getString(R.string.MESSAGE_SQL_NOFILE), toast());
			assertNull(started());
		}
	}

	@Test
	public void headerFallsBackToTheSecondNameAndItemOffImageIsShown() throws Exception {
		// The server's header.png for society 0 serves only as image bytes to copy.
		File image = server.files("0").get("header.png");
		SettingManager.setFastLogin(0, false, app);
		TopActivity top = launch().get();
		// Without header images the top has no bitmap background and no item image.
		assertFalse(top.findViewById(R.id.activity_top_parent_cl).getBackground() instanceof BitmapDrawable);
		assertNull(((ImageView) top.findViewById(R.id.activity_top_item_aciv)).getDrawable());

		// header_2.png on its own is enough for the background, and item_off.png fills the item
		// image.
		Files.copy(image.toPath(), FileManager.getFile("header_2.png", app).toPath());
		Files.copy(image.toPath(), FileManager.getFile("item_off.png", app).toPath());
		top = launch().get();
		assertTrue(top.findViewById(R.id.activity_top_parent_cl).getBackground() instanceof BitmapDrawable);
		assertNotNull(((ImageView) top.findViewById(R.id.activity_top_item_aciv)).getDrawable());
	}
}
