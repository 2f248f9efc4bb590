/*
 * Drives C1's twenty sound rows under Robolectric's MediaPlayer shadow. openWithSounds registers a
 * one-second media info for each raw sound0 to sound19, since the shadow needs one before a data
 * source can be prepared, and then builds C1. row, press and showsStop work on a row's button and
 * its icon; player reads C1's private noisePlayer by reflection, so the tests can check the live
 * player's state and volume.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Noise player (C1). */
@RunWith(RobolectricTestRunner.class)
public class NoiseTest {
	private C1 c1;

	@Before
	public void openWithSounds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < 20; i++) {
			// Looks up each R.raw.soundN field by reflection; a missing one throws
			// NoSuchFieldException and fails setup.
			int id = R.raw.class.getField("sound" + i).getInt(null);
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		c1 = Robolectric.buildActivity(C1.class).setup().get();
	}

	private LinearLayout row(int i) {
		return (LinearLayout) ((LinearLayout) c1.findViewById(R.id.main_layout)).getChildAt(i);
	}

	private void press(int i) {
		row(i).getChildAt(0).performClick();
	}

	private boolean showsStop(int i) {
		BitmapDrawable icon = (BitmapDrawable) ((ImageButton) row(i).getChildAt(0)).getDrawable();
		// getCreatedFromResId names the drawable that made the icon's bitmap, so the stop icon can
		// be told apart from the others.
		return shadowOf(icon.getBitmap()).getCreatedFromResId() == R.drawable.stop;
	}

	private MediaPlayer player() throws Exception {
		Field field = C1.class.getDeclaredField("noisePlayer");
		field.setAccessible(true);
		// Must be read again after each press, because the tests expect a different player for
		// each row pressed.
		return (MediaPlayer) field.get(c1);
	}

	@Test
	public void oneLoopingSoundAtATime() throws Exception {
		assertEquals(20, ((LinearLayout) c1.findViewById(R.id.main_layout)).getChildCount());
		for (int i = 0; i < 20; i++) {
			assertEquals(MyConst.NOISE_NAME[i], ((TextView) row(i).getChildAt(1)).getText().toString());
		}
		press(0);
		MediaPlayer first = player();
		assertTrue(first.isPlaying());
		assertTrue(first.isLooping());
		assertEquals(0.5F, shadowOf(first).getLeftVolume(), 0.001F);
		assertTrue(showsStop(0));

		press(3);
		MediaPlayer second = player();
		// Pressing another row must end the first player before the second plays, so only one
		// sound runs at a time.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(second.isPlaying());
		assertFalse(showsStop(0));
		assertTrue(showsStop(3));
		assertEquals(shadowOf(second).getDataSource(), DataSource.toDataSource("android.resource://"
				+ c1.getPackageName() + "/" + R.raw.sound3));

		// Pressing the playing row again stops it and restores its icon.
		press(3);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		assertFalse(showsStop(3));
	}

	@Test
	public void volumeBarAndButtonsSetThePlayersVolumeInTenths() throws Exception {
		press(1);
		SeekBar bar = (SeekBar) c1.findViewById(R.id.volume_bar);
		// Volume is progress / 100, so 70 gives 0.7; volume_minus and volume_plus step by 10,
		// which is 0.1.
		bar.setProgress(70);
		assertEquals(0.7F, shadowOf(player()).getLeftVolume(), 0.001F);
		Ui.click(c1, R.id.volume_minus);
		assertEquals(60, bar.getProgress());
		assertEquals(0.6F, shadowOf(player()).getLeftVolume(), 0.001F);
		bar.setProgress(90);
		// From 90, two steps up stop at 100 (volume 1.0); from 10 below, two steps down stop at 0.
		Ui.click(c1, R.id.volume_plus);
		Ui.click(c1, R.id.volume_plus);
		assertEquals(100, bar.getProgress());
		assertEquals(1F, shadowOf(player()).getRightVolume(), 0.001F);
		bar.setProgress(10);
		Ui.click(c1, R.id.volume_minus);
		Ui.click(c1, R.id.volume_minus);
		assertEquals(0, bar.getProgress());
		assertEquals(0F, shadowOf(player()).getLeftVolume(), 0.001F);
	}
}
