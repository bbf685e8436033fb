/*
 * Radio screen. onCreate shows the station name and logo, starts PlayEffect's effect and prepares
 * a MediaPlayer on the stream address in the background. onPrepared stops the effect and starts
 * playback. onDestroy stops the effect and releases the player.
 */
package com.fennotix.iptvplayer;

import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Answers RADIOPLAYER: shows the station's name and logo, and plays the bundled clip while the
 * stream kanal_adresi connects.
 */
public class RadioPlayer extends PlayEffect implements OnPreparedListener {

	android.media.MediaPlayer stream;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.radio_player);
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.radio_name)).setText(extras.getString("kanal_adi"));
		new ImageLoader(getApplicationContext()).DisplayImage(extras.getString("kanal_logo"), (ImageView) findViewById(R.id.radio_logo));

		playEffect();
		stream = new android.media.MediaPlayer();
		try {
			stream.setDataSource(extras.getString("kanal_adresi"));
			stream.setOnPreparedListener(this);
			// prepareAsync returns at once, so the screen is not blocked while the stream
			// connects; if a step above throws, the error is printed and the effect keeps playing.
			stream.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(android.media.MediaPlayer player) {
		stopEffect();
		player.start();
	}

	@Override
	protected void onDestroy() {
		stopEffect();
		stream.release();
		super.onDestroy();
	}
}
