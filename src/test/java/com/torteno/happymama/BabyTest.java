/*
 * Robolectric tests that drive A1 and A2 through their widgets and check both the rendered text
 * and the rows DBManeger holds. register makes the full round trip: a click on A1's regist_button,
 * the started intent handed to a freshly built A2, the form filled and submitted by fillA2, the
 * dialog confirmed, and RESULT_OK fed back to A1 so its list reloads. Other tests seed DBManeger
 * directly, to reach the limit or to read ids the screens never show.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Baby list, register a baby, delete a baby (A1, A2). */
@RunWith(RobolectricTestRunner.class)
public class BabyTest {
	/**
	 * Built on the Robolectric application, so it reads and writes the same database the
	 * activities open.
	 */
	private final DBManeger db = new DBManeger(RuntimeEnvironment.getApplication());

	/** Fills A2's form as A1 opens it and presses 登録; returns A2 with its answer showing. */
	private A2 fillA2(Intent intent, String name, String year, String month, String day, int sexId, String height, String weight) {
		A2 a2 = Robolectric.buildActivity(A2.class, intent).setup().get();
		Ui.type(a2, R.id.baby_name, name);
		Ui.type(a2, R.id.baby_birthday_year, year);
		Ui.type(a2, R.id.baby_birthday_month, month);
		Ui.type(a2, R.id.baby_birthday_day, day);
		// A zero sexId leaves the sex unchosen, which is how the unset-field case is produced.
		if (sexId != 0) {
			Ui.click(a2, sexId);
		}
		Ui.type(a2, R.id.birth_height, height);
		Ui.type(a2, R.id.birth_weight, weight);
		Ui.click(a2, R.id.update_button);
		return a2;
	}

	private Intent newBabyIntent() {
		// BABY_ID -1 is the value register sees A1 send for a new baby, so answerTo can test the
		// form without going through A1.
		return new Intent(RuntimeEnvironment.getApplication(), A2.class).putExtra("BABY_ID", -1);
	}

	private void register(A1 a1, String name, String y, String m, String d, int sexId, String h, String w) {
		Ui.click(a1, R.id.regist_button);
		// getNextStartedActivity returns null when nothing was started, which aFourthBabyIsRefused
		// relies on.
		Intent intent = shadowOf(a1).getNextStartedActivity();
		assertEquals(-1, intent.getIntExtra("BABY_ID", 0));
		A2 a2 = fillA2(intent, name, y, m, d, sexId, h, w);
		assertEquals("登録しました♪", Ui.dialogMessage());
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(a2.isFinishing());
		// Robolectric does not pass A2's result to A1 by itself; receiveResult delivers RESULT_OK
		// with the same intent, and A1 must re-list for the next assertions to see the new baby.
		shadowOf(a1).receiveResult(intent, Activity.RESULT_OK, null);
	}

	@Test
	public void registeredBabiesAreListedAndDeletedWithTheirLogs() {
		A1 a1 = Robolectric.buildActivity(A1.class).setup().get();
		assertTrue(Ui.screenText(a1).contains("赤ちゃんが登録されていません♪"));

		register(a1, "はな", "2024", "4", "5", R.id.baby_sex_female, "49.5", "3.1");
		register(a1, "たろう", "2025", "11", "30", R.id.baby_sex_male, "50", "3.2");
		String list = Ui.screenText(a1);
		assertTrue(list, list.contains("はなちゃん♪\n《誕生日》\n2024年4月5日\n《性別》\nおんなの子\n《出生身長》\n49.5cm\n《出生体重》\n3.1kg"));
		// The height typed as "50" is listed as 50.0cm, so the list formats the stored float
		// rather than echoing the input.
		assertTrue(list, list.contains("たろうちゃん♪\n《誕生日》\n2025年11月30日\n《性別》\nおとこの子\n《出生身長》\n50.0cm\n《出生体重》\n3.2kg"));
		assertEquals(2, Ui.buttons(a1, "発育曲線").size());
		assertEquals(2, Ui.buttons(a1, "測定データ").size());

		// Assumes the first row of findAllUser is hana, the first registered, and takes its id
		// from column 0.
		android.database.Cursor users = db.findAllUser();
		users.moveToFirst();
		int hana = users.getInt(0);
		users.close();
		// A growth log for hana lets the test prove that deletion removes the baby's logs as well
		// as the user row.
		db.insertBabyLog(hana, 20240505, 2024, 5, 5, 55F, 4.5F);

		Ui.buttons(a1, "削除").get(0).performClick();
		assertEquals("はなちゃんの全データを消去します。よろしいですか？", Ui.dialogMessage());
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, db.findUser(hana).getCount());
		assertEquals(0, db.findBabyLogByUser(hana).getCount());
		list = Ui.screenText(a1);
		assertFalse(list.contains("はな"));
		assertTrue(list.contains("たろうちゃん♪"));
		assertEquals(1, Ui.buttons(a1, "削除").size());
	}

	@Test
	public void aFourthBabyIsRefused() {
		for (int i = 0; i < 3; i++) {
			// Three rows go straight into the database, so A1 opens already at its limit.
			db.insertUser("baby" + i, 2025, 1, 1, 0, 50F, 3F);
		}
		A1 a1 = Robolectric.buildActivity(A1.class).setup().get();
		Ui.click(a1, R.id.regist_button);
		assertEquals("最大3人です♪", Ui.dialogMessage());
		assertEquals(null, shadowOf(a1).getNextStartedActivity());
	}

	@Test
	public void a2RefusesUnsetFieldsAndImpossibleDates() {
		assertEquals("未設定項目があります♪", answerTo("はな", "2024", "4", "5", 0));
		assertEquals("未設定項目があります♪", answerTo("", "2024", "4", "5", R.id.baby_sex_male));
		assertEquals("月を訂正して下さい♪", answerTo("はな", "2024", "13", "5", R.id.baby_sex_male));
		// 2023 is not a leap year, and neither is 1900 (divisible by 100 but not by 400), while
		// 2024 is; so 29 February is accepted only for 2024.
		assertEquals("日を訂正して下さい♪", answerTo("はな", "2023", "2", "29", R.id.baby_sex_male));
		assertEquals("日を訂正して下さい♪", answerTo("はな", "1900", "2", "29", R.id.baby_sex_male));
		assertEquals("登録しました♪", answerTo("はな", "2024", "2", "29", R.id.baby_sex_male));
		// Tomorrow comes from the live clock, so this case stays in the future whenever the test
		// runs.
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		assertEquals("将来の日付です♪", answerTo("はな", String.valueOf(tomorrow.get(Calendar.YEAR)),
				String.valueOf(tomorrow.get(Calendar.MONTH) + 1), String.valueOf(tomorrow.get(Calendar.DATE)), R.id.baby_sex_male));
		// Only the 2024-02-29 answer was saved; every refused answer left the table untouched.
		assertEquals(1, db.findAllUser().getCount());
	}

	private String answerTo(String name, String y, String m, String d, int sexId) {
		fillA2(newBabyIntent(), name, y, m, d, sexId, "50", "3");
		return Ui.dialogMessage();
	}
}
