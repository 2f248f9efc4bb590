/*
 * Checks that each of the five top-menu buttons starts its own screen, pairing buttons and
 * expected activities by array index.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopMenuTest {
	@Test
	public void fiveButtonsOpenTheirScreens() {
		Activity top = Robolectric.buildActivity(TopMenu.class).setup().get();
		int[] buttons = { R.id.baby_button, R.id.timer_button, R.id.noise_button, R.id.mama_button, R.id.backup_button };
		Class<?>[] screens = { A1.class, B1.class, C1.class, D1.class, E1.class };
		for (int i = 0; i < buttons.length; i++) {
			top.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the intent from its own click.
			assertEquals(screens[i].getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
