package jp.co.dreamonline.parser;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import jp.co.dreamonline.endoscopic.society.database.BookmarkData;
import jp.co.dreamonline.endoscopic.society.logic.SettingManager;

/**
 * Requests to the society's update server. Its replies are JSON: {"code": 0, "list": [...]}, any
 * other code being an error.
 */
public class ServerConnection {
	interface Reply {
		void onReply(JSONObject json);
	}

	interface Item<T> {
		T read(JSONObject item);
	}

	interface Bookmarks<T> {
		void onFinish(ArrayList<T> list, int code);
	}

	/** Opens a path under the server's base URL, posting the body when it is not null. */
	public static InputStream open(Context context, String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(SettingManager.getServerUrl(context) + path)
				.openConnection();
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		return connection.getInputStream();
	}

	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
	}

	/** The JSON reply, or null when the server could not be reached or gave no JSON. */
	public static JSONObject read(Context context, String path, String body) {
		try (InputStream in = open(context, path, body)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(in, out);
			return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
		} catch (IOException | JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Reads off the main thread and hands the reply to the main thread. */
	static void request(Context context, String path, String body, Reply reply) {
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			JSONObject json = read(context, path, body);
			handler.post(() -> reply.onReply(json));
		}).start();
	}

	/** The reply's code; -1 without a reply. */
	public static int code(JSONObject json) {
		return json == null ? -1 : json.optInt("code", -1);
	}

	/** The items of a reply with code 0; null when there are none. */
	static <T> ArrayList<T> list(JSONObject json, Item<T> item) {
		JSONArray array = code(json) == 0 ? json.optJSONArray("list") : null;
		if (array == null || array.length() == 0) {
			return null;
		}
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			list.add(item.read(array.optJSONObject(i)));
		}
		return list;
	}

	/** Sends the user's bookmarks of a type, one id a line; the reply is the server's whole list. */
	static <T extends BookmarkData> void bookmarks(Context context, int type, String userId,
			List<? extends BookmarkData> bookmarks, Supplier<T> make, Bookmarks<T> done) {
		StringBuilder body = new StringBuilder();
		for (BookmarkData data : bookmarks) {
			body.append(data.mID).append('\n');
		}
		request(context, "PutBookmark?society=" + SettingManager.getSelectSocietyNo(context) + "&type=" + type
				+ "&user=" + Uri.encode(userId), body.toString(), json -> done.onFinish(list(json, item -> {
			T data = make.get();
			data.mType = type;
			data.mID = item.optString("id");
			return data;
		}), code(json)));
	}
}
