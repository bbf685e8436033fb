/*
 * Checks the ways the channel screen imports an M3U list into playlist 1: a file picked from
 * storage, a downloaded address and the clipboard. It also checks that one address is refused
 * before any request is made. Each import must leave the two channels of M3U both on screen and in
 * the database.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	static final String M3U = "#EXTM3U\n#EXTINF:-1 tvg-logo=\"http://localhost/news.png\",News One\nhttp://localhost/news.m3u8\n"
			+ "#EXTINF:-1,Music\nhttp://localhost/music/listen.pls\n";
	static final List<String> IMPORTED = Arrays.asList("News One|http://localhost/news.m3u8|http://localhost/news.png",
			"Music|http://localhost/music|");

	MainActivity channels;
	HttpServer server;
	/**
	 * Counts the requests the local server answers, so the refused address can be shown to reach
	 * no server.
	 */
	final AtomicInteger requests = new AtomicInteger();

	@Before
	public void channelScreenAndServer() throws Exception {
		new File("/sdcard").mkdirs(); // the device's storage, which the code writes temp.m3u to
		playlist(1, "TV", "0");
		channels = channelScreen(1, "TV", "false");
		// Port 0 lets the system pick a free port; the tests read it back through getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			byte[] body = M3U.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	void waitForImport() throws Exception {
		// The import can finish after the action returns, so this polls until two rows show before
		// checking names and stored rows.
		waitFor(() -> channelRows(channels).size() == 2);
		assertEquals(Arrays.asList("News One", "Music"), channelRows(channels));
		assertEquals(IMPORTED, stored(1));
	}

	@Test
	public void importsAFilePickedFromTheStorage() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "lists");
		folder.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "tv.m3u"))) {
			out.write(M3U.getBytes("UTF-8"));
		}
		titleMenu(channels, 1);
		// Peeked before follow takes the intent off the queue; it is needed later to deliver the
		// picker's result back.
		Intent request = shadowOf(channels).peekNextStartedActivityForResult().intent;
		Activity picker = follow(channels);
		// The picker sorts the storage root's entries, so the index of "lists" among the sorted
		// names is the row to tap; inside it, tv.m3u is row 0.
		String[] storage = folder.getParentFile().list();
		Arrays.sort(storage);
		tapRow(picker, android.R.id.list, Arrays.asList(storage).indexOf("lists"));
		tapRow(picker, android.R.id.list, 0);

		// The result is handed back to the channel screen by hand, as the system would after the
		// picker finishes.
		shadowOf(channels).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		waitForImport();
	}

	@Test
	public void importsAnAddress() throws Exception {
		titleMenu(channels, 2);
		type(dialog(), R.id.editText1, "http://127.0.0.1:" + server.getAddress().getPort() + "/list.m3u");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		waitForImport();
	}

	@Test
	public void importsTheClipboard() throws Exception {
		((ClipboardManager) channels.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("m3u", M3U));
		titleMenu(channels, 3);

		waitForImport();
	}

	@Test
	public void anAddressOfNoKnownFormDownloadsNothing() throws Exception {
		titleMenu(channels, 2);
		// An https address ending in .txt, which the import must refuse without a download.
		type(dialog(), R.id.editText1, "https://127.0.0.1:" + server.getAddress().getPort() + "/list.txt");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(0, requests.get());
		assertEquals(Arrays.asList(), stored(1));
	}
}
