/*
 * Shows a remote image on an ImageView. A hit in the shared bitmap cache is set at once. Otherwise
 * the view is cleared, and a pool of three threads downloads and decodes the image, caches it and
 * posts it back to the main thread. views records the latest address asked of each view, so a
 * download that finishes for an address the view no longer wants is dropped.
 */
package com.fennotix.iptvplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images off the main thread, keeps them in memory and sets them on their views. A view
 * shows the image of the last address it was given.
 */
public class ImageLoader {

	private static final Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/**
	 * Weak keys let views that are no longer referenced drop out without being removed by hand.
	 */
	private final Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		views.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		if (url == null || url.length() == 0)
			return;
		executor.submit(new Runnable() {
			public void run() {
				Bitmap loaded = null;
				try {
					InputStream in = new URL(url).openStream();
					try {
						loaded = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed or undecodable download is not cached, so a later call for the same
				// address tries again.
				if (loaded == null)
					return;
				cache.put(url, loaded);
				final Bitmap image = loaded;
				handler.post(new Runnable() {
					public void run() {
						// Checked on the main thread: a reused row given another address since the
						// request keeps its newer image.
						if (url.equals(views.get(imageView)))
							imageView.setImageBitmap(image);
					}
				});
			}
		});
	}
}
