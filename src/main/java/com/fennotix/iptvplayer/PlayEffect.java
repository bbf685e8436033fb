package com.fennotix.iptvplayer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;

/**
 * Plays the bundled sound clip raw/radio_effect3. Both stopEffect and onCompletion, which
 * playEffect registers, release the player; a new playEffect releases the one before.
 */
public class PlayEffect extends Activity implements android.media.MediaPlayer.OnCompletionListener {

	android.media.MediaPlayer mp;	
	@Override
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void playEffect(){
		stopEffect();
		mp = android.media.MediaPlayer.create(this, Uri.parse("android.resource://com.fennotix.iptvplayer/raw/radio_effect3"));
		mp.setOnCompletionListener(this);
		 
		try { 
			mp.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 

		mp.start();	

	}
	
	public void stopEffect() { 
		// Releasing and nulling the player makes repeated calls harmless.
		if ( mp != null) { 
			mp.release();
			mp = null;
    	} 
    }
	
	public void onCompletion(android.media.MediaPlayer mpl) {
		if (mp != null) {
			// Release the player once playback has finished.
			mp.release();
			mp = null;
		}
	}	
}
