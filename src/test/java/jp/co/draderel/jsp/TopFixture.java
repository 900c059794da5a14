package jp.co.draderel.jsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import jp.co.dreamonline.endoscopic.society.logic.FileManager;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;
import stubserver.UpdateServer;

/** Each test's app, with the stub update server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class TopFixture {
	protected Application app;
	protected UpdateServer server;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new UpdateServer(new File("stubs/data"));
		setServerUrl(server.getUrl());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected void setServerUrl(String url) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", url).commit();
	}

	protected void offline() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/** Runs the main looper until done holds, for up to 5 s. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Lets the server's replies in for a second, where nothing visible is awaited. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 25; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The society's files, fetched as after the first start. */
	protected TopDownloadActivity download() throws InterruptedException {
		Intent intent = new Intent(app, TopDownloadActivity.class).putExtra("DOWNLOAD_TARGET_SOCIETY_ID", 0);
		TopDownloadActivity activity = Robolectric.buildActivity(TopDownloadActivity.class, intent).setup().get();
		await(activity::isFinishing);
		SettingManager.setFastLogin(0, false, app);
		return activity;
	}

	/** Changes both downloaded SQL files, keeping their recorded sizes right. */
	protected void sql(String... statements) {
		for (String name : new String[] {"society0.db", "society0_en.db"}) {
			File file = FileManager.getFile(name, app);
			SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
			for (String statement : statements) {
				db.execSQL(statement);
			}
			db.close();
			FileManager.setFileSize(name, file.length(), app);
		}
	}

	protected ActivityController<TopActivity> launch() throws InterruptedException {
		ActivityController<TopActivity> top = Robolectric.buildActivity(TopActivity.class).setup();
		top.windowFocusChanged(true);
		settle();
		return top;
	}

	/** The last screen started since the previous call. */
	protected Intent started() {
		Intent last = null;
		for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
			last = intent;
		}
		return last;
	}

	/** The screen that a tap on the view starts. */
	protected Intent tap(Activity activity, int id) {
		started();
		activity.findViewById(id).performClick();
		return started();
	}

	/** Whether a visible view of the activity shows the text. */
	protected static boolean shows(Activity activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
