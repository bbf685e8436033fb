/*
 * SQLiteOpenHelper for the app's database. onCreate makes both tables the first time a database of
 * that name is opened. onUpgrade does nothing, so a higher version number leaves the existing
 * tables as they are.
 */
package com.fennotix.iptvplayer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the channels of every playlist, and the playlists.
 */
public class VeriTabani extends SQLiteOpenHelper {

	public VeriTabani(Context context, String name, CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// kanal_id and playlist_id are plain integers that the app assigns; each channel also
		// keeps a copy of its playlist's name.
		db.execSQL("create table channels (id integer primary key autoincrement, playlist_id integer, playlist_adi text, "
				+ "kanal_id integer, kanal_adi text, kanal_url text, kanal_sifre text, kanal_logo text)");
		db.execSQL("create table playlists (playlist_id integer, playlist_adi text, playlist_logo text, isRadioPlaylist text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
