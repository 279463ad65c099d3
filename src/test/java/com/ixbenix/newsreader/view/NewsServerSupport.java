/*
 * Test plumbing built around one HTTP server on a fixed local port. The server either serves a
 * data directory through NewsServer or answers every request with one JSON string. Helpers step
 * the Robolectric main looper until a condition holds and read adapter rows and texts. The running
 * server and the port are shared static state, so start, restart and answerAll each stop the
 * previous server first.
 */
package com.ixbenix.newsreader.view;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/** Runs the news server stand-in for the tests, and waits for the app's answers. */
final class NewsServerSupport {

	private static HttpServer server;
	private static int port;

	/** Starts the stand-in on its data, on the port that Config was pointed at. */
	static void start() throws Exception {
		restart(new File("stubs/newsserver"));
	}

	static void restart(File dataDir) throws Exception {
		stop();
		// The port is picked once, by binding port 0 and closing the socket, and the two system
		// properties are set with it. Later restarts reuse that port, so the addresses stay valid.
		if (port == 0) {
			try (ServerSocket socket = new ServerSocket(0)) {
				port = socket.getLocalPort();
			}
			System.setProperty("newsreader.host", "http://127.0.0.1:" + port + "/newsreader/");
			System.setProperty("newsreader.cms", cms());
		}
		server = NewsServer.start(port, dataDir);
	}

	/** Answers every request with the same JSON, in place of the stand-in. */
	static void answerAll(String json) throws Exception {
		stop();
		// The server is bound on loopback at the same port, so the app's configured address
		// reaches it.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			byte[] body = json.getBytes(StandardCharsets.UTF_8);
			// The length counts UTF-8 bytes, not characters, because Chinese text takes several
			// bytes per character.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static String cms() {
		return "http://127.0.0.1:" + port + "/st_cms/";
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 20 seconds of real time.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			settle(1);
		}
	}

	static void settle(int rounds) throws InterruptedException {
		for (int i = 0; i < rounds; i++) {
			// idleFor runs main-looper tasks due within 10 ms of paused time, and the real sleep
			// lets network threads finish and post back.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter build a fresh row on each call.
		return list.getAdapter().getView(position, null, list);
	}

	static List<View> rows(AdapterView<?> list) {
		List<View> rows = new ArrayList<View>();
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			rows.add(row(list, i));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
