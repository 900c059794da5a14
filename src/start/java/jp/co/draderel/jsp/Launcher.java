/*
 * Runs the app under Robolectric with JUnit and prints, rather than asserts, what its screens
 * show. open drives an activity's lifecycle and settles the main looper, and print walks the view
 * tree for text, web pages, bitmaps and toasts. start chains these: preferences from system
 * properties, the download loop between TopActivity and TopDownloadActivity, an optional tap, then
 * the screen started next.
 */
package jp.co.draderel.jsp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import jp.co.dreamonline.endoscopic.society.logic.LanguageManager;
import stubserver.UpdateServer;

/**
 * The README's start, not a test: Android is not here, so Robolectric hosts the app. It starts the
 * stub update server, points the app at it and opens TopActivity as the launcher icon would,
 * running each download screen the top starts and handing its result back. Then it prints what
 * the top shows. -Dlanguage=1 starts in English; -Dbookmark_id=ID and -Dcalendar=ID store those
 * settings; -Dtap=NAME then taps that view or drawer item (an id name such as
 * activity_top_map_aciv or nav_map), or with -Dtap=return leaves the app and comes back, and the
 * screen started next is run and printed too. PDF pages are found by the ShadowPdfProcessor stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPdfProcessor.class)
public class Launcher {
	/**
	 * Thirty rounds of 50 ms real sleep and 200 ms of main-looper time, about 1.5 s of wall time
	 * and 6 s of looper time, so replies from ServerConnection's background threads get posted and
	 * run before anything is read.
	 */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
	}

	private static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) throws Exception {
		// setup runs create through resume and makes the activity visible; focus is given
		// separately.
		controller.setup().windowFocusChanged(true);
		settle();
		return controller;
	}

	private static void print(String name, View view) {
		// A hidden view hides its whole subtree; an empty TextView prints nothing, as it is no
		// ViewGroup either.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(name + ": " + ((TextView) view).getText().toString().replace('\n', ' '));
		} else if (view instanceof WebView) {
			ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) view).getLastLoadDataWithBaseURL();
			// With loaded data, the greedy (?s).* leaves the last img src: '<p><img
			// src="a.png"></p>' prints a.png, and data without an img prints whole.
			System.out.println(name + ": web view " + (page == null ? shadowOf((WebView) view).getLastLoadedUrl()
					: page.data.replaceAll("(?s).*<img src=\"([^\"]*)\".*", "$1")));
		} else if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
			Bitmap page = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
			System.out.println(name + ": page " + page.getWidth() + " x " + page.getHeight());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(name, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void print(Activity activity) {
		print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
		if (!shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().isEmpty()) {
			System.out.println("latest toast: " + ShadowToast.getTextOfLatestToast());
		}
		// Cleared so each print reports only toasts shown since the last one.
		shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().clear();
	}

	@Test
	public void start() throws Exception {
		UpdateServer server = new UpdateServer(new File("stubs/data"));
		Application app = RuntimeEnvironment.getApplication();
		// Both bookmark keys get the same property, so the id holds in either language.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("server_url", server.getUrl())
				.putString("bookmark_id", System.getProperty("bookmark_id", ""))
				.putString("bookmark_id_en", System.getProperty("bookmark_id", "")).commit();
		app.getSharedPreferences(TopActivity.SettingName, Context.MODE_PRIVATE).edit()
				.putString("CalendarID", System.getProperty("calendar", "")).commit();
		LanguageManager.setLanguageString(app, System.getProperty("language", "0"));
		ActivityController<TopActivity> top = open(Robolectric.buildActivity(TopActivity.class));
		Intent next = shadowOf(top.get()).getNextStartedActivity();
		// Each TopDownloadActivity the top starts is run in turn; any other next screen ends the
		// loop and is kept for the end.
		while (next != null && next.getComponent().getClassName().equals(TopDownloadActivity.class.getName())) {
			Activity download = open(Robolectric.buildActivity(TopDownloadActivity.class, next)).get();
			print(download);
			// The download's result code and intent reach TopActivity as if that screen had
			// returned.
			shadowOf(top.get()).receiveResult(next, shadowOf(download).getResultCode(),
					shadowOf(download).getResultIntent());
			Intent restart = shadowOf(top.get()).getNextStartedActivity();
			System.out.println("TopDownloadActivity result " + shadowOf(download).getResultCode()
					+ (restart != null ? ", top restarted" : ""));
			// Without a restart, next still holds this download intent, so it is reported and run
			// again as the screen started next.
			if (restart == null) {
				break;
			}
			top = open(Robolectric.buildActivity(TopActivity.class, restart));
			next = shadowOf(top.get()).getNextStartedActivity();
		}
		print(top.get());
		String tap = System.getProperty("tap");
		if ("return".equals(tap)) {
			// Leaves and comes back without destroying the activity, so onRestart and onResume run
			// on the same instance.
			top.userLeaving().pause().stop().restart().start().resume();
			settle();
			print(top.get());
		} else if (tap != null) {
			// The tap name is looked up as an id resource of the app's own package.
			int id = app.getResources().getIdentifier(tap, "id", app.getPackageName());
			NavigationView nav = top.get().findViewById(R.id.navView);
			// Names starting with nav_ are drawer items, run through the menu; any other name is a
			// view clicked directly.
			if (tap.startsWith("nav_")) {
				nav.getMenu().performIdentifierAction(id, 0);
			} else {
				top.get().findViewById(id).performClick();
			}
			settle();
			print(top.get());
		}
		// A screen left over from the download loop wins over one the tap started.
		Intent started = next != null ? next : shadowOf(top.get()).getNextStartedActivity();
		if (started != null) {
			System.out.println("started next: " + started.getComponent().getShortClassName() + " " + started.getExtras());
			// Only screens of the app are built; an outside intent, such as a browser link, is
			// just printed.
			if (started.getComponent().getPackageName().equals(app.getPackageName())) {
				print(open(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
						.asSubclass(Activity.class), started)).get());
			}
		}
		server.stop();
	}
}
