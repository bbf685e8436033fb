/*
 * Tests PlaylistActivity against the playlists table: listing at start, adding through a name
 * dialog with a radio box, refusing an empty name, deleting with channels, and opening a
 * playlist's channel screen. A last test feeds a settings document straight to MyXMLHandler and
 * reads the static PlaylistActivity fields it fills.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.TextView;

import java.io.StringReader;
import java.util.Arrays;
import java.util.Collections;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

	static PlaylistActivity start() throws Exception {
		// The cast holds only while the launcher activity is PlaylistActivity.
		return (PlaylistActivity) launch();
	}

	static String playlists() {
		// Joins id:name:radio-flag triples with spaces. When there are no rows, group_concat
		// yields NULL, so the method returns null.
		Cursor c = db().rawQuery("select group_concat(playlist_id || ':' || playlist_adi || ':' || isRadioPlaylist, ' ') from playlists", null);
		c.moveToFirst();
		return c.getString(0);
	}

	@Test
	public void theStartReadsTheSettingsAndListsThePlaylists() throws Exception {
		// The field is static and outlives a test, so it is cleared first to show that start sets
		// it again.
		PlaylistActivity.interstitial_before_video = null;
		playlist(1, "TV", "0");
		playlist(2, "Radio", "1");
		PlaylistActivity activity = start();

		assertEquals("true", PlaylistActivity.interstitial_before_video);
		assertEquals(Arrays.asList("TV", "Radio"), rows(activity, R.id.listView1, R.id.txt_playlistadi));
	}

	@Test
	public void addsARadioPlaylistUnderTheNextId() throws Exception {
		playlist(4, "TV", "0");
		PlaylistActivity activity = start();

		activity.findViewById(R.id.button_add_playlist).performClick();
		type(dialog(), R.id.editText1, "Radio");
		((CheckBox) dialog().findViewById(R.id.checkBox1)).setChecked(true);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("TV", "Radio"), rows(activity, R.id.listView1, R.id.txt_playlistadi));
		// The new playlist takes id 5, one above the existing 4, and the checked box stores 1 as
		// its radio flag.
		assertEquals("4:TV:0 5:Radio:1", playlists());
	}

	@Test
	public void aPlaylistWithoutANameShowsTheErrorAndIsNotAdded() throws Exception {
		PlaylistActivity activity = start();

		activity.findViewById(R.id.button_add_playlist).performClick();
		// OK with an empty name must show the empty-name message and leave the table empty.
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(activity.getString(R.string.playlist_name_empty), shadowOf(dialog()).getMessage().toString());
		assertEquals(null, playlists());
	}

	@Test
	public void deletesAPlaylistWithItsChannelsAfterConfirmation() throws Exception {
		playlist(1, "TV", "0");
		playlist(2, "Radio", "1");
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(2, 2, "Jazz", "http://localhost/jazz", "");
		PlaylistActivity activity = start();

		// Picks item 0 of row 0's context menu, on TV, which first asks for confirmation.
		rowMenu(activity, R.id.listView1, 0, 0);
		press(dialog(), DialogInterface.BUTTON_POSITIVE);

		assertEquals(Arrays.asList("Radio"), rows(activity, R.id.listView1, R.id.txt_playlistadi));
		assertEquals("2:Radio:1", playlists());
		// Playlist 1's channel is deleted with it, and the radio playlist keeps its own.
		assertEquals(Collections.emptyList(), stored(1));
		assertEquals(1, stored(2).size());
	}

	@Test
	public void tappingAPlaylistOpensItsChannelScreen() throws Exception {
		playlist(1, "TV", "0");
		playlist(2, "Sports", "0");
		channel(2, 1, "Match", "http://localhost/m.m3u8", "");
		PlaylistActivity activity = start();

		tapRow(activity, R.id.listView1, 1);
		MainActivity channels = follow(activity);

		assertEquals("(Sports)", ((TextView) channels.findViewById(R.id.txt_playlist)).getText().toString());
		assertEquals(Arrays.asList("Match"), channelRows(channels));
		// The flag that start read also reaches MainActivity's static field.
		assertEquals("true", MainActivity.interstitial_before_video);
	}

	@Test
	public void theSettingsHandlerPutsEachKnownElementInItsField() throws Exception {
		// Holds every field the handler sets, plus an unknown element, an escaped ampersand and
		// the upper-case MESAJ_ID.
		String xml = "<settings><mesaj_metin>m &amp; n</mesaj_metin><MESAJ_ID>7</MESAJ_ID><mesaj_baslik>b</mesaj_baslik>"
				+ "<mesaj_link>l</mesaj_link><version_kodu>12</version_kodu><version_linki>vl</version_linki>"
				+ "<version_baslik>vb</version_baslik><version_metin>vm</version_metin>"
				+ "<version_guncelleme_mecbur>1</version_guncelleme_mecbur><playlist_download_sor>s</playlist_download_sor>"
				+ "<unknown>u</unknown><interstitial_startup>is</interstitial_startup>"
				+ "<interstitial_before_video>ib</interstitial_before_video>"
				+ "<version_positive_button>yes</version_positive_button><version_negative_button>no</version_negative_button></settings>";
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// A namespace-aware parser also passes each element's local name to the handler.
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new MyXMLHandler());

		// version_kodu must come back as the Integer 12, and the unknown element must change none
		// of the listed fields.
		assertEquals(Arrays.asList("m & n", "7", "b", "l", 12, "vl", "vb", "vm", "1", "s", "is", "ib", "yes", "no"),
				Arrays.asList(PlaylistActivity.mesaj, PlaylistActivity.mesaj_id, PlaylistActivity.mesaj_baslik,
						PlaylistActivity.mesaj_link, PlaylistActivity.version_kodu, PlaylistActivity.version_linki,
						PlaylistActivity.version_baslik, PlaylistActivity.version_metin,
						PlaylistActivity.version_guncelleme_mecbur, PlaylistActivity.playlist_download_sor,
						PlaylistActivity.interstitial_startup, PlaylistActivity.interstitial_before_video,
						PlaylistActivity.version_positive_button, PlaylistActivity.version_negative_button));
	}
}
