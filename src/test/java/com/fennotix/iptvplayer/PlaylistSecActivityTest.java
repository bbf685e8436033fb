/*
 * Tests the context-menu items that move or copy a channel. The channel screen starts a chooser
 * for a result, the chooser leaves out the current playlist, and the pick is applied to the table
 * and the list. Robolectric does not deliver results between activities by itself, so toSports
 * passes the chooser's result back by hand.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PlaylistSecActivityTest {

	MainActivity channels;

	@Before
	public void twoPlaylists() {
		playlist(1, "TV", "0");
		playlist(2, "News", "0");
		playlist(3, "Sports", "0");
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "pw");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "");
		channel(3, 7, "Match", "http://localhost/m.m3u8", "");
		channels = channelScreen(1, "TV", "false");
	}

	/** Picks a context menu item on the row Alpha, then the playlist Sports in the activity that answers. */
	Activity toSports(int item) throws Exception {
		rowMenu(channels, R.id.listView1, 0, item);
		// The request is read before follow because receiveResult must get the same intent that
		// the channel screen started for its result.
		Intent request = shadowOf(channels).peekNextStartedActivityForResult().intent;
		Activity chooser = follow(channels);
		assertEquals(Arrays.asList("News", "Sports"), rows(chooser, android.R.id.list, R.id.txt_playlistadi));
		tapRow(chooser, android.R.id.list, 1);
		ShadowActivity result = shadowOf(chooser);
		shadowOf(channels).receiveResult(request, result.getResultCode(), result.getResultIntent());
		// Runs the main looper so that work posted after the result is finished before the checks.
		idle();
		return chooser;
	}

	@Test
	public void movesAChannelToAnotherPlaylist() throws Exception {
		assertEquals(Activity.RESULT_OK, shadowOf(toSports(4)).getResultCode());

		assertEquals(Arrays.asList("Beta"), channelRows(channels));
		assertEquals(Arrays.asList("Alpha|http://localhost/a.m3u8|", "Match|http://localhost/m.m3u8|"), stored(3));
		// The moved row now names Sports as its playlist.
		assertEquals("Sports", query("select playlist_adi from channels where kanal_adi='Alpha'"));
	}

	@Test
	public void copiesAChannelUnderANewId() throws Exception {
		toSports(5);

		assertEquals(Arrays.asList("Alpha", "Beta"), channelRows(channels));
		assertEquals(Arrays.asList("Match|http://localhost/m.m3u8|", "Alpha|http://localhost/a.m3u8|"), stored(3));
		// The copy takes id 8, one above the largest id 7, and keeps the original's password.
		assertEquals("8:pw", query("select kanal_id || ':' || kanal_sifre from channels where playlist_id=3 and kanal_adi='Alpha'"));
	}

	@Test
	public void backLeavesEverythingAsItWas() throws Exception {
		rowMenu(channels, R.id.listView1, 0, 4);
		Activity chooser = follow(channels);
		chooser.onBackPressed();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
		assertEquals(Arrays.asList("Match|http://localhost/m.m3u8|"), stored(3));
		// Both TV channels are still stored after the cancel.
		assertEquals(2, stored(1).size());
	}

	static String query(String sql) {
		android.database.Cursor c = db().rawQuery(sql, null);
		c.moveToFirst();
		return c.getString(0);
	}
}
