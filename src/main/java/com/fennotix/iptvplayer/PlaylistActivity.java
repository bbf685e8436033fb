/*
 * Entry screen for playlists. onCreate parses the bundled settings resource into the public static
 * fields through MyXMLHandler, opens the IPTV_DB database and fills the list from the playlists
 * table. A tap starts MainActivity with the row's playlist id and name and the interstitial
 * setting. The add button saves a new playlist through a dialog. The long-press context menu
 * deletes a playlist, together with its channels, after a confirmation.
 */
package com.fennotix.iptvplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

/**
 * The start: reads the app's settings, lists the playlists, adds and deletes them, and opens one
 * onto its channel screen.
 */
public class PlaylistActivity extends Activity {

	// Written by MyXMLHandler from the settings.
	public static String mesaj;
	public static String mesaj_id;
	public static String mesaj_baslik;
	public static String mesaj_link;
	public static int version_kodu;
	public static String version_linki;
	public static String version_baslik;
	public static String version_metin;
	public static String version_guncelleme_mecbur;
	public static String playlist_download_sor;
	public static String interstitial_startup;
	public static String interstitial_before_video;
	public static String version_positive_button;
	public static String version_negative_button;

	private VeriTabani IPTV_DB;
	private ListView playlist_listesi;
	/**
	 * Parallel to the adapter's rows: index i of each list belongs to row i, which holds only
	 * while all three are cleared and refilled together.
	 */
	private final ArrayList<Integer> playlist_idleri = new ArrayList<Integer>();
	private final ArrayList<String> playlist_adlari = new ArrayList<String>();
	private final ArrayList<String> playlist_logolari = new ArrayList<String>();
	/**
	 * Row position saved when the context menu opens; onContextItemSelected reads the playlist id
	 * through it.
	 */
	private int secilen_playlist_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playlist);
		// Must run before the tap handler reads interstitial_before_video. A parse error is only
		// logged and leaves any field the parser did not reach as it was.
		ayarlari_oku();
		// The tests and PlaylistSecActivity open the same name and version, so all of them see one
		// database.
		IPTV_DB = new VeriTabani(getApplicationContext(), "IPTV_DB", null, 1);

		playlist_listesi = (ListView) findViewById(R.id.listView1);
		registerForContextMenu(playlist_listesi);
		playlist_listesi.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PlaylistActivity.this, MainActivity.class);
				// Put as an Integer, so the receiver has to read it with getInt.
				intent.putExtra("playlist_id", playlist_idleri.get(position));
				intent.putExtra("playlist_adi", playlist_adlari.get(position));
				intent.putExtra("interstitial_before_video", interstitial_before_video);
				startActivity(intent);
			}
		});
		findViewById(R.id.button_add_playlist).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				playlist_ekle();
			}
		});
		playlistleri_yukle();
	}

	void ayarlari_oku() {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			InputStream in = getResources().openRawResource(R.raw.settings);
			try {
				factory.newSAXParser().parse(in, new MyXMLHandler());
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("Settings", "Error reading settings " + e.toString());
		}
	}

	void playlistleri_yukle() {
		playlist_idleri.clear();
		playlist_adlari.clear();
		playlist_logolari.clear();
		// No playlist has the id -1, so all are read.
		playlistleri_oku(IPTV_DB, "-1", playlist_idleri, playlist_adlari, playlist_logolari);
		playlist_listesi.setAdapter(new LazyAdapterPlaylist(this, playlist_adlari, playlist_logolari));
	}

	/** Reads the playlists other than haric_playlist_id into the three lists, by playlist_id. */
	static void playlistleri_oku(VeriTabani veritabani, String haric_playlist_id, ArrayList<Integer> idler,
			ArrayList<String> adlar, ArrayList<String> logolar) {
		SQLiteDatabase db = veritabani.getReadableDatabase();
		// The column's integer affinity makes SQLite compare the bound text as a number. Ordering
		// by id puts a newly added playlist (max id + 1) last.
		Cursor c = db.rawQuery("select * from playlists where playlist_id<>? order by playlist_id", new String[] { haric_playlist_id });
		while (c.moveToNext()) {
			idler.add(c.getInt(c.getColumnIndex("playlist_id")));
			adlar.add(c.getString(c.getColumnIndex("playlist_adi")));
			logolar.add(c.getString(c.getColumnIndex("playlist_logo")));
		}
		c.close();
		// Closes the connection opened above; the next getReadableDatabase call opens it again.
		db.close();
	}

	void playlist_ekle() {
		View promptsView = LayoutInflater.from(this).inflate(R.layout.playlist_prompt, null);
		final EditText adi = (EditText) promptsView.findViewById(R.id.editText1);
		final EditText logo = (EditText) promptsView.findViewById(R.id.editText2);
		final CheckBox radio = (CheckBox) promptsView.findViewById(R.id.checkBox1);
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.add_playlist))
				.setView(promptsView)
				.setPositiveButton(getString(R.string.save_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						String playlist_adi = adi.getText().toString().trim();
						// The name is trimmed first, so one made only of spaces counts as empty.
						// The add dialog has already closed, so the user must open it again.
						if (playlist_adi.length() == 0) {
							new AlertDialog.Builder(PlaylistActivity.this).setTitle(getString(R.string.error))
									.setMessage(getString(R.string.playlist_name_empty))
									.setPositiveButton(getString(R.string.ok_button), null).show();
							return;
						}
						SQLiteDatabase db = IPTV_DB.getWritableDatabase();
						// The new id is one past the largest stored: with ids 1 and 3 stored, the
						// new playlist gets 4.
						Cursor c = db.rawQuery("select max(playlist_id) from playlists", null);
						c.moveToFirst();
						int playlist_id = c.getInt(0) + 1;
						c.close();
						ContentValues values = new ContentValues();
						values.put("playlist_id", playlist_id);
						values.put("playlist_adi", playlist_adi);
						values.put("playlist_logo", logo.getText().toString().trim());
						// Stored as the text "1" or "0", matching the isRadioPlaylist text column.
						values.put("isRadioPlaylist", radio.isChecked() ? "1" : "0");
						db.insert("playlists", null, values);
						db.close();
						playlistleri_yukle();
					}
				})
				.setNegativeButton(getString(R.string.cancel_button), null)
				.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		secilen_playlist_no = ((AdapterContextMenuInfo) menuInfo).position;
		menu.setHeaderTitle(playlist_adlari.get(secilen_playlist_no));
		menu.add(0, v.getId(), 0, getString(R.string.delete_playlist));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The id is captured now because the delete runs later, from the dialog's button.
		final String playlist_id = String.valueOf(playlist_idleri.get(secilen_playlist_no));
		AlertDialog alert = new AlertDialog.Builder(this)
				.setMessage(getString(R.string.delete_playlist))
				.setPositiveButton(getString(R.string.delete_button), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SQLiteDatabase db = IPTV_DB.getWritableDatabase();
						// The playlist's channels are deleted with it, so none is left under an id
						// that has no playlist.
						db.delete("channels", "playlist_id=?", new String[] { playlist_id });
						db.delete("playlists", "playlist_id=?", new String[] { playlist_id });
						db.close();
						playlistleri_yukle();
					}
				})
				.setNegativeButton(getString(R.string.cancel_button), null)
				.create();
		alert.setTitle(getString(R.string.confirm_delete));
		alert.setIcon(R.drawable.alert);
		alert.show();
		return true;
	}
}
