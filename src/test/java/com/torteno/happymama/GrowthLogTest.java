/*
 * Robolectric tests for A3 and A4 that add, edit, page and delete a baby's growth logs, and check
 * the limits and date rules. The baby is inserted through DBManeger. enter builds A4 from an
 * intent, types a date and measurements and presses update_button. save adds the success dialog
 * and hands RESULT_OK back to A3, which must reload before its screen text is read. Intents come
 * from A3's own buttons where possible, so their BABY_ID and LOG_ID are the ones A3 really sends.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Growth log list, add / edit a log, delete a log (A3, A4). */
@RunWith(RobolectricTestRunner.class)
public class GrowthLogTest {
	/**
	 * Shares the database the activities open, so rows inserted here are what A3 lists.
	 */
	private final DBManeger db = new DBManeger(RuntimeEnvironment.getApplication());

	/**
	 * Builds the date text the screens show, with no zero padding: 5 March 2025 gives 2025年3月5日.
	 */
	private static String ymd(Calendar c) {
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日";
	}

	/**
	 * Every baby made here is sex 1 with birth values 49 cm and 3 kg; only the birthday varies.
	 */
	private int babyBornOn(Calendar birthday) {
		return (int) db.insertUser("はな", birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH) + 1,
				birthday.get(Calendar.DATE), 1, 49F, 3F);
	}

	private A3 openA3(int babyId) {
		return Robolectric.buildActivity(A3.class, new Intent().putExtra("BABY_ID", babyId)).setup().get();
	}

	/** Types a date and measurements into A4 and presses 登録. */
	private A4 enter(Intent intent, Calendar date, String height, String weight) {
		A4 a4 = Robolectric.buildActivity(A4.class, intent).setup().get();
		Ui.type(a4, R.id.log_year, String.valueOf(date.get(Calendar.YEAR)));
		Ui.type(a4, R.id.log_month, String.valueOf(date.get(Calendar.MONTH) + 1));
		Ui.type(a4, R.id.log_day, String.valueOf(date.get(Calendar.DATE)));
		Ui.type(a4, R.id.log_height, height);
		Ui.type(a4, R.id.log_weight, weight);
		Ui.click(a4, R.id.update_button);
		return a4;
	}

	/** Saves through A4, opened from A3 by the given button, and hands the result back to A3. */
	private void save(A3 a3, Intent intent, Calendar date, String height, String weight) {
		A4 a4 = enter(intent, date, height, weight);
		assertEquals("登録しました♪", Ui.dialogMessage());
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a4.isFinishing());
		// Without this call A3 never learns that A4 finished, and its list would stay stale.
		shadowOf(a3).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void logsArePagedNewestFirstEditedAndDeleted() {
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.MONTH, -3);
		// Day 1 of a month three months back keeps dates[0..5] on days 1 to 6 of that month, so
		// their ages read 0歳0ヶ月0日 to 0歳0ヶ月5日.
		birthday.set(Calendar.DATE, 1);
		int baby = babyBornOn(birthday);
		A3 a3 = openA3(baby);
		assertTrue(Ui.screenText(a3).contains("データが登録されていません♪\n1/1"));

		Calendar[] dates = new Calendar[6];
		for (int i = 0; i < 6; i++) {
			dates[i] = (Calendar) birthday.clone();
			// Log i is i days after birth, with height 50+i and weight "3.i"; dates[5] is
			// therefore 55 cm and 3.5 kg.
			dates[i].add(Calendar.DATE, i);
			Ui.click(a3, R.id.regist_button);
			Intent intent = shadowOf(a3).getNextStartedActivity();
			// LOG_ID -1 is how A3 asks A4 for a new log rather than an edit.
			assertEquals(-1, intent.getIntExtra("LOG_ID", 0));
			save(a3, intent, dates[i], String.valueOf(50 + i), "3." + i);
		}
		// The first row of findBabyLogByUser is expected to be the newest, with sort_key built as
		// y*10000 + m*100 + d; for example, 5 March 2025 gives 20250305.
		Cursor newest = db.findBabyLogByUser(baby);
		newest.moveToFirst();
		Calendar d5 = dates[5];
		assertEquals(d5.get(Calendar.YEAR) * 10000 + (d5.get(Calendar.MONTH) + 1) * 100 + d5.get(Calendar.DATE),
				newest.getInt(newest.getColumnIndex("sort_key")));
		newest.close();

		String page1 = Ui.screenText(a3);
		// Page 1 lists five logs, newest first, each followed by its 編集 and 削除 buttons; the sixth
		// falls to page 2, hence 1/2.
		assertTrue(page1, page1.contains("1/2\n" + ymd(dates[5]) + "\n《月齢》\n0歳0ヶ月5日\n《身長》\n55.0cm\n《体重》\n3.5kg\n編集\n削除\n" + ymd(dates[4])));
		assertTrue(page1, page1.indexOf(ymd(dates[2])) < page1.indexOf(ymd(dates[1])));
		assertEquals(5, Ui.buttons(a3, "編集").size());

		// The second 編集 button on page 1 belongs to dates[4], so A4 must open prefilled with 54.0
		// and 3.4.
		Ui.buttons(a3, "編集").get(1).performClick();
		Intent edit = shadowOf(a3).getNextStartedActivity();
		A4 a4 = Robolectric.buildActivity(A4.class, edit).setup().get();
		assertEquals("54.0", ((EditText) a4.findViewById(R.id.log_height)).getText().toString());
		assertEquals("3.4", ((EditText) a4.findViewById(R.id.log_weight)).getText().toString());
		save(a3, edit, dates[4], "54.5", "3.45");
		assertTrue(Ui.screenText(a3).contains(ymd(dates[4]) + "\n《月齢》\n0歳0ヶ月4日\n《身長》\n54.5cm\n《体重》\n3.45kg"));
		// Still six logs, so an edit updates the row rather than inserting a new one.
		assertEquals(6, db.findBabyLogByUser(baby).getCount());

		// minus on page 1 and plus on the last page both leave the page unchanged.
		Ui.click(a3, R.id.minus_button);
		assertTrue(Ui.screenText(a3).contains("1/2"));
		Ui.click(a3, R.id.plus_button);
		String page2 = Ui.screenText(a3);
		assertTrue(page2, page2.contains("2/2\n" + ymd(dates[0]) + "\n《月齢》\n0歳0ヶ月0日"));
		Ui.click(a3, R.id.plus_button);
		assertTrue(Ui.screenText(a3).contains("2/2"));

		// Page 2 holds only dates[0]; deleting it leaves five logs, which fit on one page, so A3
		// falls back to 1/1.
		Ui.buttons(a3, "削除").get(0).performClick();
		assertEquals(ymd(dates[0]) + "のデータを消去します。よろしいですか？", Ui.dialogMessage());
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, db.findBabyLogByUser(baby).getCount());
		assertTrue(Ui.screenText(a3).contains("1/1\n" + ymd(dates[5])));
		assertEquals(5, Ui.buttons(a3, "削除").size());
	}

	@Test
	public void ageBorrowsDaysAndMonths() {
		// The days are borrowed from February 2025, the month before the log date.
		int baby = (int) db.insertUser("はな", 2024, 11, 30, 1, 49F, 3F);
		// Expected age: 10 − 30 = −20 days, plus February's 28 gives 8 days with one month
		// borrowed; 3 − 11 − 1 = −9 months, plus 12 gives 3 with one year borrowed; 2025 − 2024 −
		// 1 = 0 years.
		db.insertBabyLog(baby, 20250310, 2025, 3, 10, 60F, 6F);
		assertTrue(Ui.screenText(openA3(baby)).contains("0歳3ヶ月8日"));
	}

	@Test
	public void theHundredthLogIsTheLast() {
		// One hundred logs at five to a page give 20 pages, and A3 must then refuse a new log
		// before starting A4.
		int baby = (int) db.insertUser("はな", 2025, 1, 1, 1, 49F, 3F);
		for (int i = 0; i < 100; i++) {
			db.insertBabyLog(baby, 20250102, 2025, 1, 2, 50F, 3F);
		}
		A3 a3 = openA3(baby);
		assertTrue(Ui.screenText(a3).contains("1/20"));
		Ui.click(a3, R.id.regist_button);
		assertEquals("最大100件です♪", Ui.dialogMessage());
	}

	@Test
	public void a4RefusesDatesOutsideTheFirstYear() {
		// Born two years ago, so one day before birth, tomorrow and one day past the first
		// birthday are each valid calendar dates that fall outside the allowed range.
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -2);
		// The intent is built by hand with LOG_ID -1, the add mode seen from A3 in
		// logsArePagedNewestFirstEditedAndDeleted.
		Intent add = new Intent().putExtra("BABY_ID", babyBornOn(birthday)).putExtra("LOG_ID", -1);

		Calendar date = (Calendar) birthday.clone();
		date.add(Calendar.DATE, -1);
		enter(add, date, "50", "3");
		assertEquals("出生前の日付です♪", Ui.dialogMessage());

		date = Calendar.getInstance();
		date.add(Calendar.DATE, 1);
		enter(add, date, "50", "3");
		assertEquals("将来の日付です♪", Ui.dialogMessage());

		date = (Calendar) birthday.clone();
		date.add(Calendar.YEAR, 1);
		date.add(Calendar.DATE, 1);
		A4 a4 = enter(add, date, "70", "9");
		assertEquals("1歳以降の日付です♪", Ui.dialogMessage());

		// The same A4 is reused, so each check below changes only the fields named. April has 30
		// days, so day 31 is refused.
		Ui.type(a4, R.id.log_month, "4");
		Ui.type(a4, R.id.log_day, "31");
		Ui.click(a4, R.id.update_button);
		assertEquals("日を訂正して下さい♪", Ui.dialogMessage());
		Ui.type(a4, R.id.log_month, "13");
		Ui.click(a4, R.id.update_button);
		assertEquals("月を訂正して下さい♪", Ui.dialogMessage());
		// A lone "." counts as unset, just as an empty field does.
		Ui.type(a4, R.id.log_weight, ".");
		Ui.click(a4, R.id.update_button);
		assertEquals("未設定項目があります♪", Ui.dialogMessage());
		Ui.type(a4, R.id.log_weight, "");
		Ui.click(a4, R.id.update_button);
		assertEquals("未設定項目があります♪", Ui.dialogMessage());
		// None of the refused entries reached the database.
		assertEquals(0, db.findBabyLogByUser(add.getIntExtra("BABY_ID", 0)).getCount());
	}
}
