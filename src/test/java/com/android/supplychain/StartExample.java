/*
 * Walks the first launch (start screen, guide, main tab host, home list) and prints each screen's
 * visible text, so the screens can be read without a device.
 */
package com.android.supplychain;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start example, not a test (surefire's default names leave it out): the app launched from its
 * launcher under Robolectric against the stub API server. Run: mvn -B test -Dtest=StartExample
 */
public class StartExample extends AppTest {

	@Test
	public void launch() {
		GuideAvtivity guide = next(start(StartActivity.class), GuideAvtivity.class);
		show(guide);
		click(guide, R.id.act_guide_close);
		MainActivity main = next(guide, MainActivity.class);
		show(main);
		// Robolectric's TabHost keeps the tabs' intents without starting them: start the current one.
		Activity home = start(shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent());
		// The home list fills from the server in the background; printing earlier would show it
		// empty.
		waitFor(() -> ((ListView) home.findViewById(R.id.act_home_info_list)).getCount() > 0);
		show(home);
	}

	/**
	 * Prints the activity's view tree, then the latest dialog's tree if it is still showing; the
	 * latest dialog may belong to an earlier screen.
	 */
	private static void show(Activity a) {
		System.out.println("== " + a.getClass().getSimpleName());
		print(a.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			print(dialog.getWindow().getDecorView());
		}
	}

	/**
	 * Depth-first: a view that is not VISIBLE is skipped with its whole subtree; a TextView with
	 * text prints that text, anything else prints its content description in brackets if it has
	 * one; children follow in index order.
	 */
	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		} else if (v.getContentDescription() != null) {
			System.out.println("[" + v.getContentDescription() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
