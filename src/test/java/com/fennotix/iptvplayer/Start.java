/*
 * Prints the class and title of the first screen, then every visible text and list found from the
 * root of the view that holds listView1.
 */
package com.fennotix.iptvplayer;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** README's start: launches the manifest's launcher activity and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Activity activity = AppDriver.launch();
		System.out.println("== " + activity.getClass().getName() + ": " + activity.getTitle());
		print(AppDriver.list(activity, R.id.listView1).getRootView(), "");
	}

	static void print(View view, String indent) {
		// An invisible or gone view hides its whole subtree, so its children are never visited.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(indent + ((TextView) view).getText());
		if (view instanceof ListView)
			System.out.println(indent + "[list: " + ((ListView) view).getCount() + " rows]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), view instanceof ListView ? indent + "  - " : indent);
	}
}
