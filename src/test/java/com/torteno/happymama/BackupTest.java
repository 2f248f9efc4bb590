/*
 * Runs E1's backup and restore against Robolectric's external storage. run presses a button,
 * checks the confirm dialog's title and the start of its message, and confirms; the outcome then
 * shows as a second dialog. The test proves that restore fails before any backup exists, and that
 * a restore undoes whatever was inserted after the backup.
 */
package com.torteno.happymama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Backup / restore (E1). */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	private void run(E1 e1, int button, String title) {
		Ui.click(e1, button);
		assertEquals(title, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(Ui.dialogMessage().startsWith("所定の格納場所"));
		Ui.answer(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void restoreBringsBackTheDatabaseAsItWasAtBackup() {
		E1 e1 = Robolectric.buildActivity(E1.class).setup().get();
		// The expected folder is the package name under external storage, and E1 must show that
		// path in file_dir.
		File folder = new File(Environment.getExternalStorageDirectory(), "com.torteno.happymama");
		assertEquals(folder.getPath(), ((TextView) e1.findViewById(R.id.file_dir)).getText().toString());
		run(e1, R.id.menu_button1, "リストア");
		assertEquals("リストア失敗", Ui.dialogMessage());

		// One user is added before the backup and one after it, so a count of 1 after restore
		// shows the file replaced the database rather than being merged into it.
		new DBManeger(RuntimeEnvironment.getApplication()).insertUser("はな", 2025, 1, 1, 1, 49F, 3F);
		run(e1, R.id.menu_button0, "バックアップ");
		assertEquals("バックアップ成功", Ui.dialogMessage());
		assertTrue(new File(folder, "happy_mama.db").length() > 0);

		new DBManeger(RuntimeEnvironment.getApplication()).insertUser("たろう", 2025, 2, 1, 0, 50F, 3F);
		run(e1, R.id.menu_button1, "リストア");
		assertEquals("リストア成功", Ui.dialogMessage());
		assertEquals(1, new DBManeger(RuntimeEnvironment.getApplication()).findAllUser().getCount());
	}
}
