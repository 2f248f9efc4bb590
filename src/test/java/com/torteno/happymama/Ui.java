/*
 * Static helpers that let tests act on activities as a user would: clicking and typing by view id,
 * reading and answering the latest AlertDialog, and finding visible text and labelled buttons by
 * walking the decor view tree. Both walking helpers go through the private recursive textViews, so
 * they skip the same hidden views.
 */
package com.torteno.happymama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;

/** What a user sees and does on a screen: texts, buttons by label, typing, dialogs. */
final class Ui {
	private Ui() {
	}

	static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the latest dialog: AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
	static void answer(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Click listeners may post work to the main looper; idling runs it before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The texts of the shown TextViews, buttons included, in screen order. */
	static String screenText(Activity activity) {
		StringBuilder all = new StringBuilder();
		for (TextView view : textViews(activity.getWindow().getDecorView())) {
			all.append(view.getText()).append('\n');
		}
		return all.toString();
	}

	static List<Button> buttons(Activity activity, String label) {
		List<Button> found = new ArrayList<Button>();
		for (TextView view : textViews(activity.getWindow().getDecorView())) {
			// A label can match several visible buttons and all are returned; an empty list means
			// none is shown.
			if (view instanceof Button && label.contentEquals(view.getText())) {
				found.add((Button) view);
			}
		}
		return found;
	}

	private static List<TextView> textViews(View view) {
		List<TextView> found = new ArrayList<TextView>();
		// isShown is true only when the view and every ancestor are visible, so text inside a
		// hidden group is left out even though the recursion still enters that group.
		if (view instanceof TextView && view.isShown()) {
			found.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(textViews(((ViewGroup) view).getChildAt(i)));
			}
		}
		return found;
	}
}
