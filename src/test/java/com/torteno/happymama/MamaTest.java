/*
 * Robolectric tests for D1 and D2. They save a record through the screens or insert records
 * straight into DBManeger, then read D1's screen text to check paging, BMI judgement, the diary
 * line and deletion. Unlike A2 and A4, D2 reports success with a toast, and D1 is told of it
 * through receiveResult.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Mama record list (D1) and mama record entry (D2). */
@RunWith(RobolectricTestRunner.class)
public class MamaTest {
	/**
	 * Shares the database the activities open, so rows inserted here are what D1 lists.
	 */
	private final DBManeger db = new DBManeger(RuntimeEnvironment.getApplication());

	/**
	 * Counts occurrences by splitting. The limit -1 keeps trailing empty pieces, so a match at the
	 * very end still counts; "a《BMI値》" splits into two pieces, giving 1.
	 */
	private static int count(String text, String part) {
		return text.split(part, -1).length - 1;
	}

	@Test
	public void todaysRecordIsSavedThroughD2AndListedWithItsBmi() {
		D1 d1 = Robolectric.buildActivity(D1.class).setup().get();
		assertTrue(Ui.screenText(d1).contains("データが登録されていません♪\npage1"));
		Ui.click(d1, R.id.regist_button);
		Intent intent = shadowOf(d1).getNextStartedActivity();
		D2 d2 = Robolectric.buildActivity(D2.class, intent).setup().get();
		Calendar now = Calendar.getInstance();
		// D2 must head the form with today's date, unpadded, as D1 lists it.
		String today = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日";
		assertEquals(today + "の記録です♪", ((TextView) d2.findViewById(R.id.msg)).getText().toString());
		Ui.click(d2, R.id.update_button);
		assertEquals("未設定項目があります♪", Ui.dialogMessage());
		// A lone "." as height counts as unset, and D2 stays open.
		Ui.type(d2, R.id.log_height, ".");
		Ui.type(d2, R.id.log_weight, "55");
		Ui.click(d2, R.id.update_button);
		assertEquals("未設定項目があります♪", Ui.dialogMessage());
		assertFalse(d2.isFinishing());

		Ui.type(d2, R.id.log_height, "160");
		Ui.type(d2, R.id.log_weight, "55");
		Ui.type(d2, R.id.log_diary, "よく眠れた");
		Ui.click(d2, R.id.update_button);
		assertEquals("登録しました♪", ShadowToast.getTextOfLatestToast());
		assertTrue(d2.isFinishing());
		shadowOf(d1).receiveResult(intent, Activity.RESULT_OK, null);
		String list = Ui.screenText(d1);
		// BMI is 55 / 1.6² = 21.48, shown as 21.5; standard weight is 22 × 1.6² = 56.32, shown as
		// 56.3kg.
		assertTrue(list, list.contains("体重データを編集できます♪\npage1\n" + today + "\n《身長》\n160.0cm\n《体重》\n55.0kg\n"
				+ "《BMI値》\n21.5:普通\n《標準体重》\n56.3kg\n《反省日誌》\nよく眠れた\n削除"));

		Ui.click(d1, R.id.regist_button);
		// A second record on the same day is refused before D2 is started.
		assertEquals("今日は記録済みです♪", Ui.dialogMessage());
		assertEquals(null, shadowOf(d1).getNextStartedActivity());

		Ui.buttons(d1, "削除").get(0).performClick();
		assertEquals(today + "のデータを消去します。よろしいですか？", Ui.dialogMessage());
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Ui.screenText(d1).contains("データが登録されていません♪"));
		assertEquals(0, db.findAllMamaLog("0,5").getCount());
	}

	@Test
	public void recordsArePagedByFiveAndJudged() {
		// Weights for 160 cm: 45 gives BMI 17.6 (やせ), 55 gives 21.5 (普通) and 70 gives 27.3 (肥満).
		// The records start yesterday, so none of them blocks today's entry.
		float[] weights = { 45F, 55F, 70F, 56F, 57F, 58F };
		for (int i = 0; i < 6; i++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DATE, -1 - i);
			int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DATE);
			db.insertMamaLog(y * 10000 + m * 100 + d, y, m, d, 160F, weights[i], i == 1 ? "散歩した" : "");
		}
		D1 d1 = Robolectric.buildActivity(D1.class).setup().get();
		String page1 = Ui.screenText(d1);
		assertEquals(5, count(page1, "《BMI値》"));
		// Only the 55 kg record has a diary, so a record with an empty diary must show no diary
		// line. The 70 kg row below runs straight from its standard weight to 削除.
		assertEquals(1, count(page1, "《反省日誌》"));
		assertTrue(page1, page1.contains("45.0kg\n《BMI値》\n17.6:やせ"));
		assertTrue(page1, page1.contains("55.0kg\n《BMI値》\n21.5:普通\n《標準体重》\n56.3kg\n《反省日誌》\n散歩した"));
		assertTrue(page1, page1.contains("70.0kg\n《BMI値》\n27.3:肥満\n《標準体重》\n56.3kg\n削除"));

		Ui.click(d1, R.id.plus_button);
		String page2 = Ui.screenText(d1);
		assertTrue(page2, page2.contains("page2"));
		// Five records to a page leaves the sixth, the 58 kg record, alone on page 2.
		assertEquals(1, count(page2, "《BMI値》"));
		assertTrue(page2.contains("58.0kg"));
		Ui.click(d1, R.id.plus_button);
		assertEquals("最終ページです♪", Ui.dialogMessage());

		// Deleting page 2's only record must send D1 back to page 1, with five records.
		Ui.buttons(d1, "削除").get(0).performClick();
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(Ui.screenText(d1).contains("page1"));
		assertEquals(5, count(Ui.screenText(d1), "《BMI値》"));

		// D2 must start prefilled from the newest record, yesterday's 160 cm and 45 kg.
		Ui.click(d1, R.id.regist_button);
		D2 d2 = Robolectric.buildActivity(D2.class, shadowOf(d1).getNextStartedActivity()).setup().get();
		assertEquals("160.0", ((EditText) d2.findViewById(R.id.log_height)).getText().toString());
		assertEquals("45.0", ((EditText) d2.findViewById(R.id.log_weight)).getText().toString());
	}
}
