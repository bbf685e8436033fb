/*
 * Drives the channel screen of playlist 1 through its list, search bar, title menu and row menus.
 * Playlist 2 is seeded too, so the tests can check that only playlist 1's channels are shown or
 * changed. Channels are written straight into the database before the screen is built. Results are
 * checked both on screen and in the stored rows.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void playlists() {
		playlist(1, "TV", "0");
		playlist(2, "Other", "0");
	}

	@Test
	public void listsThePlaylistsChannelsWithTilesAndPasswordMark() {
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "pw");
		// Gamma belongs to playlist 2, so it must not appear.
		channel(2, 3, "Gamma", "http://localhost/c.m3u8", "");
		MainActivity activity = channelScreen(1, "TV", "false");

		assertEquals(Arrays.asList("Alpha", "Beta"), channelRows(activity));
		ListView list = list(activity, R.id.listView1);
		// The tile shows the first letter, A, of Alpha, which has no logo. "$" marks the channel
		// with a password, and a channel without one shows nothing.
		assertEquals("A", ((TextView) list.getChildAt(0).findViewById(R.id.txt_logo)).getText().toString());
		assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.txt_pass)).getText().toString());
		assertEquals("$", ((TextView) list.getChildAt(1).findViewById(R.id.txt_pass)).getText().toString());
		assertEquals("(TV)", ((TextView) activity.findViewById(R.id.txt_playlist)).getText().toString());
		// With channels present, the hint is hidden and the banner holder has one child; the
		// empty-playlist test checks the opposite.
		assertEquals(View.GONE, activity.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ad_kanallist)).getChildCount());
	}

	@Test
	public void anEmptyPlaylistShowsTheHintAndNoBanner() {
		MainActivity activity = channelScreen(1, "TV", "false");

		assertEquals(Collections.emptyList(), channelRows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ad_kanallist)).getChildCount());
	}

	@Test
	public void searchFiltersByNameAndClearRestores() {
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "");
		MainActivity activity = channelScreen(1, "TV", "false");

		activity.findViewById(R.id.button_search).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.search_bar).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
		((TextView) activity.findViewById(R.id.search_text)).setText("BE");
		assertEquals(Arrays.asList("Beta"), channelRows(activity));

		activity.findViewById(R.id.clear_search_button).performClick();
		assertEquals(Arrays.asList("Alpha", "Beta"), channelRows(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.search_bar).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());
	}

	@Test
	public void addsAChannelFromTheTitleMenu() {
		MainActivity activity = channelScreen(1, "TV", "false");

		// Title menu item 0 opens the add-channel dialog. Both an http .m3u8 address and an https
		// address are accepted, and rows keep the order they were added in.
		titleMenu(activity, 0);
		type(dialog(), R.id.editText1, "News");
		type(dialog(), R.id.editText2, "http://localhost/news.m3u8");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		titleMenu(activity, 0);
		type(dialog(), R.id.editText1, "Live");
		type(dialog(), R.id.editText2, "https://localhost/live");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("News", "Live"), channelRows(activity));
		assertEquals(Arrays.asList("News|http://localhost/news.m3u8|", "Live|https://localhost/live|"), stored(1));
	}

	@Test
	public void aChannelWithAMistakeShowsTheErrorAndIsNotAdded() {
		MainActivity activity = channelScreen(1, "TV", "false");
		// Each entry holds a name, an address and the expected error: an empty name, an empty
		// address, and an ftp address, whose message is checked by its literal text.
		String[][] mistakes = { { "", "http://localhost/x.m3u8", activity.getString(R.string.channel_name_empty) },
				{ "News", "", activity.getString(R.string.channel_url_empty) },
				{ "News", "ftp://localhost/x", "Kanal adresi m3u8 veya rtsp format\u0131nda olmal\u0131!" } };
		for (String[] mistake : mistakes) {
			titleMenu(activity, 0);
			type(dialog(), R.id.editText1, mistake[0]);
			type(dialog(), R.id.editText2, mistake[1]);
			press(dialog(), DialogInterface.BUTTON_POSITIVE);
			// Each error is shown in a new dialog, so its message is read from the latest one.
			assertEquals(mistake[2], shadowOf(dialog()).getMessage().toString());
		}
		// None of the three attempts may have stored a row.
		assertEquals(Collections.emptyList(), stored(1));
	}

	@Test
	public void editingAChannelWithAPasswordAsksForItFirst() {
		channel(1, 1, "Beta", "http://localhost/b.m3u8", "pw");
		MainActivity activity = channelScreen(1, "TV", "false");

		// Row menu item 1 edits the channel, asking first for its password. A wrong password shows
		// no edit form, so the latest dialog has no editText2.
		rowMenu(activity, R.id.listView1, 0, 1);
		type(dialog(), R.id.editText1, "wrong");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(null, dialog().findViewById(R.id.editText2));

		rowMenu(activity, R.id.listView1, 0, 1);
		type(dialog(), R.id.editText1, "pw");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// The right password opens the form filled with the stored address; only the name is then
		// changed.
		assertEquals("http://localhost/b.m3u8", ((TextView) dialog().findViewById(R.id.editText2)).getText().toString());
		type(dialog(), R.id.editText1, "Beta HD");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Beta HD"), channelRows(activity));
		assertEquals(Arrays.asList("Beta HD|http://localhost/b.m3u8|"), stored(1));
	}

	@Test
	public void deletesAChannelAfterConfirmation() {
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "");
		MainActivity activity = channelScreen(1, "TV", "false");

		// Item 2 deletes after a confirmation: Cancel keeps both rows, and OK removes Beta.
		rowMenu(activity, R.id.listView1, 1, 2);
		press(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Alpha", "Beta"), channelRows(activity));

		rowMenu(activity, R.id.listView1, 1, 2);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("Alpha"), channelRows(activity));
	}

	@Test
	public void deletesAllChannelsOfThePlaylistAfterConfirmation() {
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "");
		channel(2, 3, "Gamma", "http://localhost/c.m3u8", "");
		MainActivity activity = channelScreen(1, "TV", "false");

		// Item 3 clears the whole playlist. Playlist 2's Gamma stays, and the empty-list hint
		// shows again.
		rowMenu(activity, R.id.listView1, 0, 3);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(Collections.emptyList(), channelRows(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ipucu).getVisibility());
		assertEquals(1, stored(2).size());
	}
}
