/*
 * Checks what tapping a channel plays. A TV channel opens the video player on its URL. A radio
 * channel opens RadioPlayer, which plays the bundled clip in mp while the stream in stream
 * prepares, and drops the clip when the stream starts or the clip ends. ShadowMediaPlayer sets the
 * timings, so tests move time on the main looper rather than waiting.
 */
package com.fennotix.iptvplayer;

import static com.fennotix.iptvplayer.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	static final String CLIP = "android.resource://com.fennotix.iptvplayer/raw/radio_effect3";
	static final String STREAM = "http://localhost/jazz";

	@Before
	public void playlists() {
		playlist(1, "TV", "0");
		playlist(2, "Radio", "1");
		channel(1, 1, "Alpha", "http://localhost/a.m3u8", "");
		channel(1, 2, "Beta", "http://localhost/b.m3u8", "pw");
		channel(2, 3, "Jazz", STREAM, "");
		// MediaInfo takes a duration and a preparation delay in milliseconds: the clip lasts 1000
		// ms and is ready at once, while the stream needs 500 ms to prepare.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(STREAM), new ShadowMediaPlayer.MediaInfo(60000, 500));
	}

	/**
	 * Reads the URI the player activity gave its VideoView, which is how a test sees which channel
	 * started.
	 */
	static String playing(MediaPlayer player) {
		return shadowOf(player.mVideoView).getVideoURIString();
	}

	@Test
	public void aVideoChannelPlaysInTheVideoPlayer() throws Exception {
		MainActivity channels = channelScreen(1, "TV", "false");
		tapRow(channels, R.id.listView1, 0);

		assertEquals("http://localhost/a.m3u8", playing(follow(channels)));
	}

	@Test
	public void aRadioChannelPlaysTheClipUntilItsStreamStarts() throws Exception {
		MainActivity channels = channelScreen(2, "Radio", "false");
		tapRow(channels, R.id.listView1, 0);
		RadioPlayer radio = follow(channels);

		assertEquals("Jazz", ((TextView) radio.findViewById(R.id.radio_name)).getText().toString());
		assertEquals(DataSource.toDataSource(STREAM), shadowOf(radio.stream).getDataSource());
		assertTrue(radio.mp.isPlaying());
		// 600 ms is past the stream's 500 ms preparation but short of the clip's 1000 ms end, so
		// the stream must have replaced the clip.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertNull(radio.mp);
		assertTrue(radio.stream.isPlaying());
	}

	@Test
	public void theClipReleasesItselfWhenItEndsBeforeTheStreamStarts() throws Exception {
		// Slow needs 5000 ms to prepare, so after 1100 ms the 1000 ms clip has ended on its own
		// while the stream has not begun.
		channel(2, 4, "Slow", "http://localhost/slow", "");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost/slow"), new ShadowMediaPlayer.MediaInfo(60000, 5000));
		MainActivity channels = channelScreen(2, "Radio", "false");
		tapRow(channels, R.id.listView1, 1);
		RadioPlayer radio = follow(channels);

		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
		assertNull(radio.mp);
		assertFalse(radio.stream.isPlaying());
	}

	@Test
	public void playingTheClipAgainReleasesTheOneBefore() throws Exception {
		MainActivity channels = channelScreen(2, "Radio", "false");
		tapRow(channels, R.id.listView1, 0);
		RadioPlayer radio = follow(channels);
		android.media.MediaPlayer first = radio.mp;
		radio.playEffect();

		// END is the state of a released player, so the first clip was released before the new one
		// started.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(radio.mp.isPlaying());
	}

	@Test
	public void aChannelPlaysAtOnceWhenNoInterstitialHasLoaded() throws Exception {
		MainActivity channels = channelScreen(1, "TV", "true");
		// The replacement interstitial never gets loadAd, so under the InterstitialAd class in
		// stubs isLoaded stays false and the tap must go straight to the player.
		java.lang.reflect.Field ad = MainActivity.class.getDeclaredField("interstitial");
		ad.setAccessible(true);
		ad.set(channels, new com.google.android.gms.ads.InterstitialAd(channels)); // offline: no ad loaded
		tapRow(channels, R.id.listView1, 0);

		assertEquals("http://localhost/a.m3u8", playing(follow(channels)));
	}

	@Test
	public void theInterstitialShowsFirstAndItsCloseStartsThePlayer() throws Exception {
		MainActivity channels = channelScreen(1, "TV", "true");
		// Under the InterstitialAd class in stubs, show() calls onAdOpened and then onAdClosed at
		// once, so the player has already been started from the close when follow looks.
		tapRow(channels, R.id.listView1, 0);

		assertEquals("http://localhost/a.m3u8", playing(follow(channels)));
	}

	@Test
	public void aChannelWithAPasswordPlaysOnlyAfterTheRightOne() throws Exception {
		MainActivity channels = channelScreen(1, "TV", "false");
		tapRow(channels, R.id.listView1, 1);
		type(dialog(), R.id.editText1, "wrong");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		// A null next activity shows that the wrong password started nothing, and a second tap
		// must open the dialog again.
		assertNull(shadowOf(channels).peekNextStartedActivity());

		tapRow(channels, R.id.listView1, 1);
		type(dialog(), R.id.editText1, "pw");
		press(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("http://localhost/b.m3u8", playing(follow(channels)));
	}
}
