/*
 * Robolectric test helpers that seed the IPTV_DB database directly, build activities from intents
 * as the system would, and act on what is on screen. Most actions then run the main looper with
 * idle, so posted work, dialogs and adapter updates settle before the test reads anything. Lists
 * are measured and laid out at a fixed size before their rows are read or tapped. The dialog
 * helpers act on the latest dialog shown.
 */
package com.fennotix.iptvplayer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a person would: taps, dialogs, menus and the activities that they start. */
final class AppDriver {

	/**
	 * Runs every task already queued on the main looper, including Handler posts from background
	 * work.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Same name and version as the app's screens, so rows written here are the ones the activities
	 * read.
	 */
	static SQLiteDatabase db() {
		return new VeriTabani(RuntimeEnvironment.getApplication(), "IPTV_DB", null, 1).getWritableDatabase();
	}

	static void playlist(int id, String name, String radio) {
		// Values in column order: id, name, an empty logo and the radio flag.
		db().execSQL("insert into playlists values (?,?,'',?)", new Object[] { id, name, radio });
	}

	static void channel(int playlistId, int kanalId, String name, String url, String password) {
		// Each channel gets an empty playlist name and logo; the table's own id autoincrements.
		db().execSQL("insert into channels (playlist_id, playlist_adi, kanal_id, kanal_adi, kanal_url, kanal_sifre, kanal_logo) "
				+ "values (?,'',?,?,?,?,'')", new Object[] { playlistId, kanalId, name, url, password });
	}

	/** "name|url|logo" of the playlist's channels in the database, by kanal_id. */
	static List<String> stored(int playlistId) {
		List<String> rows = new ArrayList<String>();
		Cursor c = db().rawQuery("select kanal_adi, kanal_url, kanal_logo from channels where playlist_id=? order by kanal_id",
				new String[] { String.valueOf(playlistId) });
		while (c.moveToNext())
			rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		c.close();
		return rows;
	}

	static MainActivity channelScreen(int playlistId, String name, String interstitial) {
		Intent intent = new Intent().putExtra("playlist_id", playlistId).putExtra("playlist_adi", name)
				.putExtra("interstitial_before_video", interstitial);
		// setup takes the activity through create, start and resume, so its list is filled when it
		// is returned.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the manifest's launcher activity as a device's launcher would. */
	static Activity launch() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is resolved from the manifest, so the test starts whatever the
		// manifest marks as the launcher.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
		return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
	}

	/** The list laid out as on a screen, so that its rows are its children. */
	static ListView list(Activity activity, int id) {
		idle();
		ListView list = (ListView) activity.findViewById(id);
		// A ListView that was never laid out has no child rows; 480 by 1600 pixels leaves room for
		// the few rows the tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	static List<String> rows(Activity activity, int listId, int textId) {
		ListView list = list(activity, listId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
		return texts;
	}

	static List<String> channelRows(MainActivity activity) {
		return rows(activity, R.id.listView1, R.id.txt_kanaladi);
	}

	static void tapRow(Activity activity, int listId, int row) {
		ListView list = list(activity, listId);
		// Passes row as both the position and the id, which reaches the list's item click
		// listener.
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	/** Picks an item of the title bar's icon menu. */
	static void titleMenu(MainActivity activity, int item) {
		activity.findViewById(R.id.button_playlist).performClick();
		idle();
		// clickOnItem picks by index in the dialog's item list, so item numbers follow the menu's
		// order.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	/** Opens a row's context menu through its options button and picks an item. */
	static void rowMenu(Activity activity, int listId, int row, int item) {
		list(activity, listId).getChildAt(row).findViewById(R.id.options_button).performClick();
		idle();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
		idle();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void type(AlertDialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	/** The activity that the next started intent resolves to, built as the system would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
		// getNextStartedActivity takes the intent off the queue, so each call follows one start.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing answers " + intent, info);
		Class<T> cls = (Class<T>) Class.forName(info.activityInfo.name);
		// A copy of the started intent is given to the new activity, so its extras arrive as sent.
		T activity = Robolectric.buildActivity(cls, new Intent(intent)).setup().get();
		idle();
		return activity;
	}

	/** Waits for work of background threads that posts back to the main looper. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Polls up to 200 times, 25 ms apart (about five seconds), idling the looper each time. It
		// returns without failing if the condition stays false, so the caller's assertions report
		// the failure.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			idle();
		}
	}
}
