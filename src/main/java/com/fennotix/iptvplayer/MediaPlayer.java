/*
 * Full-screen activity, forced into landscape and kept awake, that plays the address in the
 * "kanal_url" intent extra in a VideoView. onCreate hands the URI to the view and starts it.
 * onPrepared then registers mSHCallback, whose surfaceChanged hides the overlay layout.
 */
package com.fennotix.iptvplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.LinearLayout;
import android.widget.VideoView;

public class MediaPlayer extends Activity implements android.media.MediaPlayer.OnPreparedListener {
	
	public SurfaceHolder holder;
	public VideoView mVideoView;	
	public LinearLayout overlay;
	public String kanal_url;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.mpvideoview);	
			
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		mVideoView     = (VideoView) findViewById(R.id.videoViewMP);
		holder         = mVideoView.getHolder();
		
		overlay        = (LinearLayout)findViewById(R.id.linearLayout1);		
		
		// getExtras returns null when the intent carries none, and the getString below would then
		// throw, so callers must pass kanal_url.
		Bundle extras  = getIntent().getExtras();	
		
		// Landscape mode

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            // From Gingerbread on, the sensor picks either landscape direction; older versions get
            // the single fixed landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        
		kanal_url = extras.getString("kanal_url"); 
		
		try {		
			mVideoView.setOnPreparedListener(this);		 
			Uri raw_uri  = Uri.parse(kanal_url); 
			mVideoView.setVideoURI(raw_uri);					
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}						
		// Called before preparation ends. VideoView keeps the request and starts playing once
		// prepared.
		mVideoView.start();	
	}
	
	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback(){
         				  
         public void surfaceChanged(SurfaceHolder hldr, int format, int w, int h)
         {
        	 // Logs only the new width.
        	 Log.d("Video Size degisti:",String.valueOf(w));
         	 overlay.setVisibility(LinearLayout.GONE);         
         }  

         public void surfaceDestroyed(SurfaceHolder destroyedHolder) {
         }
		 
         public void surfaceCreated(SurfaceHolder hldr) 
         {
              // Replaces the held holder with the one the system just created.
              holder = hldr;
              Log.d("","Surface created:");             
         }
	}; 

	@Override
	public void onPrepared(android.media.MediaPlayer mediaPlayer) {	
		// The surface callback is attached only after preparation, so overlay stays visible until a
		// surface change after that point.
		holder.addCallback(mSHCallback);	
		 holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}	
	
}
