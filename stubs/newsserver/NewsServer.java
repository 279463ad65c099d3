/*
 * Stand-in for the app's news server (MainServlet): a small HTTP server on 127.0.0.1 that computes
 * each answer from the data file news.json and serves the pictures in pics/ beside it.
 * Run: NewsServer [port] [data folder]; the app finds it through the system properties
 * newsreader.host (http://127.0.0.1:PORT/newsreader/) and newsreader.cms (http://127.0.0.1:PORT/st_cms/).
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServer {

	private final File dataDir;
	private final JSONObject data;

	private NewsServer(File dataDir) throws IOException, JSONException {
		this.dataDir = dataDir;
		this.data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "news.json").toPath()), StandardCharsets.UTF_8));
	}

	public static HttpServer start(int port, File dataDir) throws IOException, JSONException {
		final NewsServer newsServer = new NewsServer(dataDir);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> newsServer.handle(exchange));
		server.start();
		return server;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8999;
		File dataDir = new File(args.length > 1 ? args[1] : "stubs/newsserver");
		start(port, dataDir);
		System.out.println("news server: -Dnewsreader.host=http://127.0.0.1:" + port + "/newsreader/ -Dnewsreader.cms=http://127.0.0.1:" + port + "/st_cms/");
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.endsWith("/MainServlet")) {
				Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
				String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
				JSONObject answer = answer(query.get("action"), query, base);
				if (answer != null) {
					send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (path.contains("/pics/")) {
				File picture = new File(new File(dataDir, "pics"), path.substring(path.lastIndexOf('/') + 1));
				if (picture.isFile()) {
					send(exchange, 200, "image/png", Files.readAllBytes(picture.toPath()));
					return;
				}
			}
			send(exchange, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The answer to one MainServlet action, or null for an unknown action or id. */
	private JSONObject answer(String action, Map<String, String> query, String base) throws JSONException {
		switch (String.valueOf(action)) {
			case "publication_lastinfo": {
				List<JSONObject> publications = newestFirst(data.getJSONArray("publications"), "pub_time");
				JSONObject publication = publications.isEmpty() ? null : new JSONObject().put("id", publications.get(0).getInt("id"));
				return resultData("publication", publication);
			}
			case "publication_detail": {
				JSONObject publication = findById(data.getJSONArray("publications"), query.get("specialId"));
				return publication == null ? null : resultData("publication", publicationDetail(publication, base));
			}
			case "all_info": {
				List<JSONObject> publications = newestFirst(data.getJSONArray("publications"), "pub_time");
				int begin = query.containsKey("begin") ? Integer.parseInt(query.get("begin")) : 0;
				int end = query.containsKey("end") ? Integer.parseInt(query.get("end")) : publications.size() - 1;
				JSONArray list = new JSONArray();
				for (int i = begin; i <= end && i < publications.size(); i++) {
					JSONObject publication = publications.get(i);
					list.put(new JSONObject().put("id", publication.getInt("id")).put("name", publication.getString("name"))
							.put("pub_time", publication.getString("pub_time")));
				}
				return resultData("publication", list);
			}
			case "news_detail": {
				JSONObject news = findById(data.getJSONArray("news"), query.get("newsId"));
				if (news == null) {
					return null;
				}
				JSONArray pics = news.getJSONArray("pics");
				StringBuilder content = new StringBuilder(news.getString("content"));
				JSONObject body = new JSONObject().put("title", news.getString("title"));
				for (int i = 0; i < 5; i++) {
					if (i < pics.length()) {
						content.append("<p><img src=\"").append(base).append("pics/").append(pics.getString(i)).append("\"/></p>");
					}
					body.put("pic" + (i + 1), i < pics.length() ? "pics/" + pics.getString(i) : JSONObject.NULL);
				}
				body.put("content", content.toString());
				JSONObject detail = new JSONObject().put("title", news.getString("title")).put("pub_time", news.getString("create_date"))
						.put("source", news.getString("source")).put("content", content.toString());
				return resultData("news", detail).put("body", body);
			}
			case "all_category": {
				JSONArray categories = data.getJSONArray("categories");
				JSONArray list = new JSONArray();
				for (int i = 0; i < categories.length(); i++) {
					JSONObject category = categories.getJSONObject(i);
					list.put(new JSONObject().put("id", category.getString("id")).put("display_name", category.getString("name")));
				}
				return new JSONObject().put("body", list);
			}
			case "news_list": {
				String categoryId = query.containsKey("categoryId") ? query.get("categoryId") : "";
				int start = Integer.parseInt(query.get("start"));
				int capacity = Integer.parseInt(query.get("capacity"));
				List<JSONObject> matching = new ArrayList<JSONObject>();
				for (JSONObject news : newestFirst(data.getJSONArray("news"), "create_date")) {
					if (categoryId.isEmpty() || categoryId.equals(news.getString("category"))) {
						matching.add(news);
					}
				}
				JSONArray list = new JSONArray();
				for (int i = start; i < start + capacity && i < matching.size(); i++) {
					JSONObject news = matching.get(i);
					JSONArray pics = news.getJSONArray("pics");
					list.put(new JSONObject().put("id", news.getInt("id")).put("title", news.getString("title"))
							.put("category_name", categoryName(news.getString("category")))
							.put("create_date", news.getString("create_date"))
							.put("pic1", pics.length() > 0 ? "pics/" + pics.getString(0) : JSONObject.NULL));
				}
				return new JSONObject().put("body", list);
			}
			default:
				return null;
		}
	}

	/** A publication with its top, recommend and category news, each category in the data's order. */
	private JSONObject publicationDetail(JSONObject publication, String base) throws JSONException {
		JSONArray categories = data.getJSONArray("categories");
		JSONArray categoryNews = new JSONArray();
		List<JSONObject> publicationNews = newsByIds(publication.getJSONArray("news"));
		for (int c = 0; c < categories.length(); c++) {
			JSONObject category = categories.getJSONObject(c);
			JSONArray newses = new JSONArray();
			for (JSONObject news : publicationNews) {
				if (news.getString("category").equals(category.getString("id"))) {
					newses.put(newsSummary(news, base));
				}
			}
			if (newses.length() > 0) {
				categoryNews.put(new JSONObject().put("category",
						new JSONObject().put("name", category.getString("name")).put("newses", newses)));
			}
		}
		return new JSONObject().put("id", publication.getInt("id")).put("name", publication.getString("name"))
				.put("top_news", newsSummaries(publication.getJSONArray("top_news"), base))
				.put("recommend_news", newsSummaries(publication.getJSONArray("recommend_news"), base))
				.put("category_news", categoryNews);
	}

	private JSONArray newsSummaries(JSONArray ids, String base) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject news : newsByIds(ids)) {
			list.put(newsSummary(news, base));
		}
		return list;
	}

	private List<JSONObject> newsByIds(JSONArray ids) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < ids.length(); i++) {
			list.add(findById(data.getJSONArray("news"), ids.getString(i)));
		}
		return list;
	}

	private JSONObject newsSummary(JSONObject news, String base) throws JSONException {
		JSONArray pics = news.getJSONArray("pics");
		return new JSONObject().put("id", news.getInt("id")).put("title", news.getString("title"))
				.put("intro", news.getString("intro"))
				.put("image_url", pics.length() > 0 ? base + "pics/" + pics.getString(0) : "");
	}

	private String categoryName(String id) throws JSONException {
		JSONObject category = findById(data.getJSONArray("categories"), id);
		return category == null ? "" : category.getString("name");
	}

	private static JSONObject resultData(String key, Object value) throws JSONException {
		return new JSONObject().put("result_data", new JSONObject().put(key, value == null ? JSONObject.NULL : value));
	}

	private static JSONObject findById(JSONArray items, String id) throws JSONException {
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	private static List<JSONObject> newestFirst(JSONArray items, final String dateKey) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			list.add(items.getJSONObject(i));
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(dateKey).compareTo(a.optString(dateKey));
			}
		});
		return list;
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return query;
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
