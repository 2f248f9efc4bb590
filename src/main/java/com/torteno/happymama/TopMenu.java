/*
 * Shows five menu buttons and, on a tap, starts the activity at the same index in screens.
 * menuButton and screens are parallel arrays, so the button order built in onCreate decides which
 * screen each button opens.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

//トップメニュー（各画面の戻るボタンはここへ戻る）
public class TopMenu extends Activity implements View.OnClickListener {
	private Button[] menuButton;
	private final Class<?>[] screens = { A1.class, B1.class, C1.class, D1.class, E1.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; Android refuses them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.top_menu);
		menuButton = new Button[] {
			(Button) findViewById(R.id.baby_button),
			(Button) findViewById(R.id.timer_button),
			(Button) findViewById(R.id.noise_button),
			(Button) findViewById(R.id.mama_button),
			(Button) findViewById(R.id.backup_button)
		};
		for (int i = 0; i < menuButton.length; i++) {
			menuButton[i].setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		for (int i = 0; i < menuButton.length; i++) {
			// Matches by identity; a view that is none of the five starts nothing.
			if (v == menuButton[i]) {
				startActivity(new Intent(this, screens[i]));
			}
		}
	}
}
