/*
 * Lets the user browse the device's external storage from its root and pick one file. klasoru_ac
 * fills the list for a folder and keeps the listed entries in files. A tap on a folder row calls
 * klasoru_ac again. A tap on a file row ends the activity with RESULT_OK and the file's absolute
 * path.
 */
package com.fennotix.iptvplayer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the folders and files of the device's storage. A tapped folder opens; a tapped file is
 * returned in the "file_path" extra.
 */
public class FilePickerActivity extends ListActivity {

	private File[] files = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		klasoru_ac(Environment.getExternalStorageDirectory());
	}

	void klasoru_ac(File folder) {
		setTitle(folder.getPath());
		File[] listed = folder.listFiles();
		// listFiles gives null when the folder cannot be read, so an empty array keeps the list
		// and the tap indexing valid.
		files = listed == null ? new File[0] : listed;
		// files stays in the sorted order the rows are built from, so a row's position indexes its
		// File.
		Arrays.sort(files);
		ArrayList<String> names = new ArrayList<String>();
		for (File file : files)
			names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File file = files[position];
		if (file.isDirectory()) {
			klasoru_ac(file);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()));
			finish();
		}
	}
}
