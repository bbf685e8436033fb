/*
 * Stand-in for the outside IconContextMenu library, written for this project from its callers:
 * a dialog that lists rows with an icon and a title, and reports the tapped row's action id.
 */
package com.tani.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IconContextMenu {

	public interface IconContextMenuOnClickListener {
		void onClick(int menuId);
	}

	private final Activity activity;
	private final ArrayList<CharSequence> titles = new ArrayList<CharSequence>();
	private final ArrayList<Integer> icons = new ArrayList<Integer>();
	private final ArrayList<Integer> actions = new ArrayList<Integer>();
	private IconContextMenuOnClickListener listener;

	public IconContextMenu(Activity activity, int id) {
		this.activity = activity;
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		this.listener = listener;
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionId) {
		titles.add(title);
		icons.add(imageResourceId);
		actions.add(actionId);
	}

	public Dialog createMenu(String menuTitle) {
		BaseAdapter rows = new BaseAdapter() {
			public int getCount() {
				return titles.size();
			}

			public Object getItem(int position) {
				return titles.get(position);
			}

			public long getItemId(int position) {
				return actions.get(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = new TextView(activity);
				int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
				row.setPadding(pad, pad, pad, pad);
				row.setCompoundDrawablePadding(pad);
				row.setText(titles.get(position));
				row.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), 0, 0, 0);
				return row;
			}
		};
		return new AlertDialog.Builder(activity)
				.setTitle(menuTitle)
				.setAdapter(rows, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (listener != null)
							listener.onClick(actions.get(which));
					}
				})
				.create();
	}
}
