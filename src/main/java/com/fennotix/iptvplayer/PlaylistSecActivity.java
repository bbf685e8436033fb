/*
 * Target chooser for moving or copying one channel. onCreate reads the source playlist and channel
 * ids from the extras and lists every other playlist through PlaylistActivity.playlistleri_oku. A
 * tap writes to the channels table and ends with RESULT_OK. With islem "copy", it inserts a
 * duplicate of the channel under the tapped playlist with a new kanal_id. Otherwise it moves the
 * channel by rewriting its playlist_id and playlist_adi.
 */
package com.fennotix.iptvplayer;

import android.app.ListActivity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Answers PLAYLISTSEC: lists the other playlists, and moves or copies (extra "islem") the channel
 * secilen_kanal_id of the playlist eski_playlist_id into the tapped one.
 */
public class PlaylistSecActivity extends ListActivity {

	private final ArrayList<Integer> playlist_idleri = new ArrayList<Integer>();
	private final ArrayList<String> playlist_adlari = new ArrayList<String>();
	private final ArrayList<String> playlist_logolari = new ArrayList<String>();
	private VeriTabani IPTV_DB;
	private String eski_playlist_id;
	private String secilen_kanal_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Both ids arrive as ints and become strings to bind as SQL arguments; a missing extra
		// reads as 0.
		eski_playlist_id = String.valueOf(extras.getInt("eski_playlist_id"));
		secilen_kanal_id = String.valueOf(extras.getInt("secilen_kanal_id"));
		setTitle(extras.getString("eski_playlist_adi"));

		IPTV_DB = new VeriTabani(getApplicationContext(), "IPTV_DB", null, 1);
		PlaylistActivity.playlistleri_oku(IPTV_DB, eski_playlist_id, playlist_idleri, playlist_adlari, playlist_logolari);
		setListAdapter(new LazyAdapterPlaylistSec(this, playlist_adlari, playlist_logolari));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		SQLiteDatabase db = IPTV_DB.getWritableDatabase();
		String[] kanal = { secilen_kanal_id, eski_playlist_id };
		if ("copy".equals(getIntent().getStringExtra("islem"))) {
			Cursor max = db.rawQuery("select max(kanal_id) from channels", null);
			max.moveToFirst();
			// One past the largest kanal_id across all playlists, e.g. 7 gives 8, so the copy
			// shares its id with no channel.
			int kanal_id = max.getInt(0) + 1;
			max.close();
			// Copies the name, address, password and logo from the source row; when no row matches
			// both ids, nothing is inserted.
			db.execSQL("insert into channels (playlist_id, playlist_adi, kanal_id, kanal_adi, kanal_url, kanal_sifre, kanal_logo) "
					+ "select ?, ?, ?, kanal_adi, kanal_url, kanal_sifre, kanal_logo from channels where kanal_id=? and playlist_id=?",
					new Object[] { playlist_idleri.get(position), playlist_adlari.get(position), kanal_id, kanal[0], kanal[1] });
		} else {
			ContentValues values = new ContentValues();
			values.put("playlist_id", playlist_idleri.get(position));
			values.put("playlist_adi", playlist_adlari.get(position));
			db.update("channels", values, "kanal_id=? and playlist_id=?", kanal);
		}
		db.close();
		setResult(RESULT_OK);
		finish();
	}
}
