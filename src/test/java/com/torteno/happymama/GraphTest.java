package com.torteno.happymama;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Growth graph (A5, A5View) and mama weight graph (D3, D3View), drawn for real. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {
	private final DBManeger db = new DBManeger(RuntimeEnvironment.getApplication());

	private static Bitmap draw(Activity activity) {
		View graph = ((LinearLayout) activity.findViewById(R.id.view_layout)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static int color(int id) {
		return RuntimeEnvironment.getApplication().getResources().getColor(id) | 0xFF000000;
	}

	/** A baby of the given sex with birth values 50 cm and 3 kg and one log with the same values. */
	private Bitmap growthGraph(int sex) {
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.MONTH, -2);
		birthday.set(Calendar.DATE, 1);
		int y = birthday.get(Calendar.YEAR), m = birthday.get(Calendar.MONTH) + 1;
		int baby = (int) db.insertUser("はな", y, m, 1, sex, 50F, 3F);
		db.insertBabyLog(baby, y * 10000 + m * 100 + 28, y, m, 28, 50F, 3F);
		A5 a5 = Robolectric.buildActivity(A5.class, new Intent().putExtra("BABY_ID", baby)).setup().get();
		Bitmap graph = draw(a5);
		assertEquals(300, graph.getWidth());
		return graph;
	}

	@Test
	public void growthGraphShowsTheBandOfTheBabysSexAndItsLines() {
		// mdpi, 300 x 460 px: origin (30, 430), 20 px a month across, 20 px a kg or 5 cm up.
		int[][] sexColors = { { R.color.graph_color2, R.color.graph_color4 }, { R.color.graph_color3, R.color.graph_color5 } };
		for (int sex = 0; sex < 2; sex++) {
			Bitmap graph = growthGraph(sex);
			// weight band at 6.25 months, 8.5 kg
			assertEquals(color(sexColors[sex][0]), graph.getPixel(30 + 125, 430 - 170));
			// the height band at 6.25 months, 67.5 cm
			assertEquals(color(sexColors[sex][0]), graph.getPixel(30 + 125, 430 - 270));
			// the baby's weight line at 3 kg and height line at 50 cm, half a month after birth
			assertEquals(color(sexColors[sex][1]), graph.getPixel(30 + 10, 430 - 60));
			assertEquals(color(sexColors[sex][1]), graph.getPixel(30 + 10, 430 - 200));
			// nothing above the band at 6.25 months, 11.5 kg
			assertEquals(0, graph.getPixel(30 + 125, 430 - 230));
		}
	}

	@Test
	public void growthLineBorrowsTheDaysOfTheMonthBeforeTheLog() {
		// born 20 January 2025 and logged 5 March 2025: 1 month and 13 days, as February has 28
		int baby = (int) db.insertUser("たろう", 2025, 1, 20, 0, 50F, 2.5F);
		db.insertBabyLog(baby, 20250305, 2025, 3, 5, 50F, 2.5F);
		Bitmap graph = draw(Robolectric.buildActivity(A5.class, new Intent().putExtra("BABY_ID", baby)).setup().get());
		// the weight line runs level at 2.5 kg and ends at x = 30 + 20 + 20 * 13 / 30 = 58
		assertEquals(color(R.color.graph_color4), graph.getPixel(57, 430 - 50));
		assertEquals(0, graph.getPixel(59, 430 - 50));
	}

	@Test
	public void weightGraphDrawnAfterNoonKeepsWholeDays() {
		TimeZone zone = TimeZone.getDefault();
		// zones in which it is now 9:30 and 15:30: the record is loaded in the morning, drawn in the afternoon
		int morning = (570 - (int) (System.currentTimeMillis() / 60000 % 1440)) * 60000;
		try {
			TimeZone.setDefault(new SimpleTimeZone(morning, "morning"));
			Calendar c = Calendar.getInstance();
			int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
			db.insertMamaLog(y * 10000 + m * 100 + d, y, m, d, 160F, 55F, "");
			D3 d3 = Robolectric.buildActivity(D3.class).setup().get();
			TimeZone.setDefault(new SimpleTimeZone(morning + 6 * 3600000, "afternoon"));
			// today's record stays 30 days after the window start, on the right edge
			assertEquals(color(R.color.graph_color6), draw(d3).getPixel(270, 430 - 220));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void weightGraphShowsTheRecordsOfTheWindow() {
		Calendar today = Calendar.getInstance();
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DATE, -40);
		for (Calendar c : new Calendar[] { today, before }) {
			int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
			db.insertMamaLog(y * 10000 + m * 100 + d, y, m, d, 160F, c == today ? 55F : 51F, "");
		}
		D3 d3 = Robolectric.buildActivity(D3.class).setup().get();
		// 300 x 460 px: origin (30, 430), 80 px a third of the window across, 4 px a kg up.
		Bitmap graph = draw(d3);
		assertEquals(color(R.color.graph_color6), graph.getPixel(270, 430 - 220));
		assertEquals(color(R.color.graph_color7), graph.getPixel(270, 204));
		assertEquals(0, graph.getPixel(111, 430 - 204));

		Ui.click(d3, R.id.minus_button);
		assertEquals("30日未満は設定できません♪", Ui.dialogMessage());
		Ui.click(d3, R.id.plus_button);
		assertEquals("直近60日間", ((android.widget.TextView) d3.findViewById(R.id.data_period)).getText().toString());
		graph = draw(d3);
		assertEquals(color(R.color.graph_color6), graph.getPixel(111, 430 - 204));
		assertEquals(color(R.color.graph_color6), graph.getPixel(270, 430 - 220));

		for (int period = 90; period <= 360; period += 30) {
			Ui.click(d3, R.id.plus_button);
		}
		assertEquals("直近360日間", ((android.widget.TextView) d3.findViewById(R.id.data_period)).getText().toString());
		Ui.click(d3, R.id.plus_button);
		assertEquals("360日超は設定できません♪", Ui.dialogMessage());
	}
}
