/*
 * Drives the feeding timer screen B1 and its alarm screen B2 under Robolectric through their
 * buttons, checking the shown text, dialogs, toasts, scheduled alarms and the "HappyMama" shared
 * preferences. Each test builds B1 fresh, but preferences and the shadow alarm manager come from
 * one application object, so state set by one activity instance is seen by the next within a test:
 * the second B1 in the start/stop test finds the running timer only through the saved target_time.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Feeding timer (B1) and its alarm (B2). */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	/**
	 * Preferences, the alarm manager and started activities are all looked up through this
	 * application, so the activities under test and the assertions see the same services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Reads the minutes or remaining-time label; callers compare its whole text, so any change to
	 * the label's format breaks them.
	 */
	private static String timerText(B1 b1) {
		return ((TextView) b1.findViewById(R.id.timer_data)).getText().toString();
	}

	@Test
	public void minutesStayWithinOneAndOneHundredEighty() {
		// Starts at 1 minute; the steps trace 1 → 171 after seventeen +10 presses → 173, where +10
		// (183) is refused and the value stays, then seven +1 presses reach exactly 180 and an
		// eighth is refused.
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		assertEquals("1分間", timerText(b1));
		Ui.click(b1, R.id.minus1_button);
		assertEquals("1分未満は設定できません", Ui.dialogMessage());
		for (int i = 0; i < 17; i++) {
			Ui.click(b1, R.id.plus10_button);
		}
		Ui.click(b1, R.id.plus1_button);
		Ui.click(b1, R.id.plus1_button);
		assertEquals("173分間", timerText(b1));
		Ui.click(b1, R.id.plus10_button);
		assertEquals("180分超は設定できません", Ui.dialogMessage());
		for (int i = 0; i < 7; i++) {
			Ui.click(b1, R.id.plus1_button);
		}
		Ui.click(b1, R.id.plus1_button);
		assertEquals("180分超は設定できません", Ui.dialogMessage());
		assertEquals("180分間", timerText(b1));
		// Seventeen −10 presses take 180 to 10 and −1 gives 9; a further −10 would give −1, below
		// the floor, so it only raises the warning.
		for (int i = 0; i < 17; i++) {
			Ui.click(b1, R.id.minus10_button);
		}
		Ui.click(b1, R.id.minus1_button);
		assertEquals("9分間", timerText(b1));
		Ui.click(b1, R.id.minus10_button);
		assertEquals("1分未満は設定できません", Ui.dialogMessage());
	}

	@Test
	public void startSetsTheAlarmThatOpensB2AndStopCancelsIt() throws Exception {
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		Ui.click(b1, R.id.plus10_button);
		// Reading the clock before and after the press brackets the moment the screen reads it, so
		// with 1 + 10 = 11 minutes the trigger must fall 660000 ms after some point in that
		// window.
		long before = System.currentTimeMillis();
		Ui.click(b1, R.id.start_button);
		// Runs tasks posted to the main thread, such as a first countdown update, before the label
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		long at = alarm.getTriggerAtMs();
		assertTrue(at >= before + 11 * 60000 && at <= System.currentTimeMillis() + 11 * 60000);
		assertEquals(B2.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The remaining time may already have ticked below 11 minutes, so either 10 or 11 whole
		// minutes is accepted.
		assertTrue(timerText(b1), timerText(b1).matches("あと1[01]分\\d+秒"));
		assertEquals(View.GONE, b1.findViewById(R.id.start_button).getVisibility());

		// A second instance has none of the first one's fields; it can show the countdown and the
		// stop button only by reading target_time from preferences.
		B1 again = Robolectric.buildActivity(B1.class).setup().get();
		assertTrue(timerText(again).startsWith("あと"));
		assertEquals(View.VISIBLE, again.findViewById(R.id.stop_button).getVisibility());
		assertEquals(at, app.getSharedPreferences("HappyMama", Context.MODE_PRIVATE).getLong("target_time", 0));

		Ui.click(again, R.id.stop_button);
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals("タイマー停止", ShadowToast.getTextOfLatestToast());
		assertEquals("11分間", timerText(again));
		assertEquals(0, app.getSharedPreferences("HappyMama", Context.MODE_PRIVATE).getLong("target_time", 0));
	}

	@Test
	public void theAlarmOpensB2WhichClearsTheTimerVibratesAndPlays() throws Exception {
		// Registers a 1000 ms clip with no preparation delay for the timer sound's resource URI;
		// without this entry ShadowMediaPlayer cannot prepare that source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.timer),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		B1 b1 = Robolectric.buildActivity(B1.class).setup().get();
		Ui.click(b1, R.id.start_button);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Sending the scheduled PendingIntent as the alarm would, instead of waiting the default 1
		// minute, starts B2 through the application.
		alarms.getNextScheduledAlarm().operation.send();
		Intent fired = shadowOf(app).getNextStartedActivity();
		assertEquals(B2.class.getName(), fired.getComponent().getClassName());

		B2 b2 = Robolectric.buildActivity(B2.class, fired).setup().get();
		SharedPreferences pref = app.getSharedPreferences("HappyMama", Context.MODE_PRIVATE);
		// A default of -1 tells a missing key apart from one B2 wrote as 0.
		assertEquals(0, pref.getLong("target_time", -1));
		assertEquals(0, pref.getLong("current_time", -1));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertArrayEquals(new long[] { 1000, 500, 1000, 500, 1000, 500 }, shadowOf(vibrator).getPattern());
		// The player is a private field with no accessor, so reflection reads it to check
		// playback.
		Field field = B2.class.getDeclaredField("timerPlayer");
		field.setAccessible(true);
		MediaPlayer player = (MediaPlayer) field.get(b2);
		assertTrue(player.isPlaying());

		Ui.click(b2, R.id.return_button);
		// END is the state after release, so returning must release the player, not only pause it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertTrue(b2.isFinishing());
	}
}
