/*
 * Checks the logo search against a local image search server started as a separate Java process.
 * Before each test, the MainActivity static search settings are pointed at that server and reset.
 * A playlist with the single channel News is seeded.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Against the image search replacement of stubs/, started on this machine with its placeholder logos. */
@RunWith(RobolectricTestRunner.class)
public class LogoSearchTest {

	Process server;
	String address;
	MainActivity channels;

	@Before
	public void startTheSearch() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ImageSearchServer.java", "0", "stubs/logos")
				.redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// The server's first output line is read as its port, so this waits until the server has
		// started listening.
		address = "http://127.0.0.1:" + new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		MainActivity.image_search_url = address + "/ajax/services/search/images";
		// These statics outlive a test, so each test resets them; otherwise search state left by
		// an earlier test would change which result comes first.
		MainActivity.search_image_url = null; // the search's state as at the app's start
		MainActivity.logobul_page = 0;
		MainActivity.logobul_step = 0;
		playlist(1, "TV", "0");
		channel(1, 1, "News", "http://localhost/news.m3u8", "");
		channels = channelScreen(1, "TV", "false");
	}

	@After
	public void stopTheSearch() {
		server.destroy();
	}

	static ImageView shown(ImageView view) throws Exception {
		waitFor(() -> view.getDrawable() != null);
		return view;
	}

	/**
	 * Types the name into the open dialog, runs the search and returns the address the search
	 * filled into editText4.
	 */
	String searchFromTheDialog(String name) {
		type(dialog(), R.id.editText1, name);
		dialog().findViewById(R.id.logosearch_button).performClick();
		return ((TextView) dialog().findViewById(R.id.editText4)).getText().toString();
	}

	@Test
	public void theDialogsLogoSearchFillsThePreviewAndStepsToTheNextResult() throws Exception {
		titleMenu(channels, 0);

		assertEquals(address + "/news_one.png", searchFromTheDialog("News"));
		assertNotNull(shown((ImageView) dialog().findViewById(R.id.temp_logo)).getDrawable());
		// A second search for the same name steps to the next result: news_one, then news_two.
		assertEquals(address + "/news_two.png", searchFromTheDialog("News"));
	}

	@Test
	public void aNameThatMatchesNoImageFindsNoLogo() throws Exception {
		titleMenu(channels, 0);

		assertEquals("", searchFromTheDialog("Weather"));
		assertNull(((ImageView) dialog().findViewById(R.id.temp_logo)).getDrawable());
	}

	@Test
	public void logoSyncStoresTheFoundLogoAndTheRowShowsIt() throws Exception {
		// Item 0 of the row's menu looks up a logo for the channel, stores the found address with
		// it and shows it in the row's image.
		rowMenu(channels, R.id.listView1, 0, 0);

		assertEquals(Arrays.asList("News|http://localhost/news.m3u8|" + address + "/news_one.png"), stored(1));
		assertNotNull(shown((ImageView) list(channels, R.id.listView1).getChildAt(0).findViewById(R.id.image_logo)).getDrawable());
	}
}
