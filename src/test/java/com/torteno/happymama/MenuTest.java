/*
 * Builds each of twelve activities and clicks options menu items 0 and 1, checking the intents
 * they start: item 0 opens WebViewActivity with type pr_list, and item 1 opens an ACTION_VIEW
 * intent with an http URI. The shared intent carries the id of a real baby and LOG_ID -1, so
 * screens that read these extras can start.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import jp.co.cayto.appc.sdk.android.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Options menu, on every screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	@Test
	public void everyScreensMenuOpensRecommendedAppsAndSearch() {
		int baby = (int) new DBManeger(RuntimeEnvironment.getApplication()).insertUser("はな", 2025, 1, 1, 1, 49F, 3F);
		Intent withBaby = new Intent().putExtra("BABY_ID", baby).putExtra("LOG_ID", -1);
		Class<?>[] screens = { A1.class, A2.class, A3.class, A4.class, A5.class, B1.class, B2.class, C1.class, D1.class, D2.class, D3.class, E1.class };
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), withBaby).setup().get();
			shadowOf(activity).clickMenuItem(0);
			Intent apps = shadowOf(activity).getNextStartedActivity();
			// The screen's name is the failure message, so a failure names the activity that
			// broke.
			assertEquals(screen.getName(), WebViewActivity.class.getName(), apps.getComponent().getClassName());
			assertEquals("pr_list", apps.getStringExtra("type"));
			shadowOf(activity).clickMenuItem(1);
			Intent search = shadowOf(activity).getNextStartedActivity();
			assertEquals(screen.getName(), Intent.ACTION_VIEW, search.getAction());
			assertEquals("http", search.getData().getScheme());
		}
	}
}
