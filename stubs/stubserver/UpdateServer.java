package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Stand-in for the society's update server (.../webUpdate/Society/), which can't be had here. It
 * serves the sample data of stubs/data/&lt;society&gt;: the SQL files, built at start from the
 * schema and the society's SQL text with the sqlite3 program, and the files in files/ (each dated
 * by its last change); the notices in information.txt / en_information.txt ("date,title" lines);
 * and per user id the bookmarks of each type, starting from bookmarks.txt ("user[,type,id]" lines).
 * A user id that bookmarks.txt does not name is answered with the login error code 104.
 */
public class UpdateServer {
	private static final String PATH = "/webUpdate/Society/";
	private final File mData;
	private final File mBuilt;
	private final HttpServer mServer;
	private final Map<String, Set<String>> mBookmarks = new HashMap<String, Set<String>>();

	public UpdateServer(File data) throws IOException, InterruptedException {
		mData = data;
		mBuilt = Files.createTempDirectory("society").toFile();
		for (File society : data.listFiles(File::isDirectory)) {
			String no = society.getName();
			new File(mBuilt, no).mkdir();
			buildDb(new File(mBuilt, no + "/society" + no + ".db"), new File(society, "society.sql"));
			buildDb(new File(mBuilt, no + "/society" + no + "_en.db"), new File(society, "society_en.sql"));
			for (String line : Files.readAllLines(new File(society, "bookmarks.txt").toPath())) {
				String[] item = line.split(",");
				for (int type = 0; type < 3; type++) {
					mBookmarks.putIfAbsent(no + "/" + type + "/" + item[0], new TreeSet<String>());
				}
				if (item.length == 3) {
					mBookmarks.get(no + "/" + item[1] + "/" + item[0]).add(item[2]);
				}
			}
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext(PATH, this::handle);
		mServer.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort() + PATH;
	}

	public void stop() {
		mServer.stop(0);
	}

	/** Writes an SQLite file from the schema and the given SQL files. */
	public static void buildDb(File db, File... sql) throws IOException, InterruptedException {
		db.delete();
		StringBuilder text = new StringBuilder(new String(Files.readAllBytes(new File("src/main/sql/schema.sql").toPath()),
				StandardCharsets.UTF_8));
		for (File file : sql) {
			text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		Process process = new ProcessBuilder("sqlite3", "-bail", db.getPath()).redirectErrorStream(true).start();
		try (OutputStream in = process.getOutputStream()) {
			in.write(text.toString().getBytes(StandardCharsets.UTF_8));
		}
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		if (process.waitFor() != 0) {
			throw new IOException("sqlite3: " + out);
		}
	}

	/** The files served for a society, by name. */
	public Map<String, File> files(String society) {
		Map<String, File> files = new TreeMap<String, File>();
		for (File dir : new File[] {new File(mData, society + "/files"), new File(mBuilt, society)}) {
			for (File file : dir.listFiles()) {
				files.put(file.getName(), file);
			}
		}
		return files;
	}

	private static String date(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN);
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return format.format(time);
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] item = pair.split("=", 2);
			query.put(item[0], item.length < 2 ? "" : URLDecoder.decode(item[1], StandardCharsets.UTF_8));
		}
		String society = query.getOrDefault("society", "");
		String date = query.getOrDefault("date", "");
		String name = exchange.getRequestURI().getPath().substring(PATH.length());
		List<String> list = new ArrayList<String>();
		int code = 0;
		if (name.equals("GetFile")) {
			File file = files(society).get(query.get("file"));
			if (file == null) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
			exchange.close();
			return;
		} else if (name.equals("GetUpdate")) {
			for (File file : files(society).values()) {
				if (date(file.lastModified()).compareTo(date) > 0) {
					list.add("{\"file\":" + quote(file.getName()) + ",\"size\":" + file.length()
							+ ",\"date\":" + quote(date(file.lastModified())) + "}");
				}
			}
		} else if (name.equals("GetInformation")) {
			File file = new File(mData, society + (query.get("language").equals("0") ? "/" : "/en_") + "information.txt");
			List<String> lines = Files.readAllLines(file.toPath());
			for (int i = 0; i < lines.size(); i++) {
				String[] item = lines.get(i).split(",", 2);
				if (item[0].compareTo(date) > 0) {
					list.add("{\"id\":" + (i + 1) + ",\"title\":" + quote(item[1]) + ",\"date\":" + quote(item[0]) + "}");
				}
			}
		} else if (name.equals("PutBookmark")) {
			Set<String> held = mBookmarks.get(society + "/" + query.get("type") + "/" + query.get("user"));
			if (held == null) {
				code = 104;
			} else {
				for (String id : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
					if (!id.isEmpty()) {
						held.add(id);
					}
				}
				for (String id : held) {
					list.add("{\"id\":" + quote(id) + "}");
				}
			}
		} else {
			code = 404;
		}
		byte[] body = ("{\"code\":" + code + ",\"list\":[" + String.join(",", list) + "]}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
