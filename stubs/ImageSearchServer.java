/*
 * Stand-in for the closed web image search that MainActivity.get_jsondata asks: a small server,
 * run with the JDK alone (java stubs/ImageSearchServer.java PORT FOLDER), not part of the app.
 * It serves the image files of FOLDER, and answers the search path with the JSON that get_jsondata
 * parses: the images whose file names contain a word of the query q, rsz of them from start.
 * It prints the port it listens on (PORT 0 takes a free one).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageSearchServer {

	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		int port = server.getAddress().getPort();
		server.createContext("/ajax/services/search/images", exchange -> search(exchange, folder, port));
		server.createContext("/", exchange -> {
			File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
			if (file.isFile())
				send(exchange, 200, Files.readAllBytes(file.toPath()));
			else
				send(exchange, 404, new byte[0]);
		});
		server.start();
		System.out.println(port);
	}

	static void search(HttpExchange exchange, File folder, int port) throws java.io.IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : (raw == null ? "" : raw).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		String[] words = query.getOrDefault("q", "").toLowerCase().split("\\s+");
		int start = Integer.parseInt(query.getOrDefault("start", "0"));
		int rsz = Integer.parseInt(query.getOrDefault("rsz", "8"));

		String[] names = folder.list();
		names = names == null ? new String[0] : names;
		Arrays.sort(names);
		List<String> found = new ArrayList<>();
		for (String name : names)
			for (String word : words)
				if (word.length() > 0 && name.toLowerCase().contains(word)) {
					found.add(name);
					break;
				}

		StringBuilder results = new StringBuilder();
		for (int i = start; i < Math.min(found.size(), start + rsz); i++) {
			String address = "http://127.0.0.1:" + port + "/" + found.get(i);
			results.append(results.length() > 0 ? "," : "").append("{\"unescapedUrl\":\"").append(address)
					.append("\",\"titleNoFormatting\":\"").append(found.get(i)).append("\"}");
		}
		String json = "{\"responseData\":{\"results\":[" + results + "],\"cursor\":{\"currentPageIndex\":"
				+ (start / Math.max(rsz, 1)) + "}},\"responseStatus\":200}";
		send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
