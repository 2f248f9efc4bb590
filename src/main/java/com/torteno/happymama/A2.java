/*
 * Edits one baby's profile (name, birthday, sex, birth height and weight) and saves it through
 * DBManeger, inserting a new record or updating the one named by the BABY_ID extra. onCreate reads
 * that id, binds the form and builds the ad icon loader. onClick checks for blank fields, parses
 * the values, rejects bad months, days and future dates, then calls saveData. saveData writes the
 * record and finishes the screen once the user confirms. onResume and onPause start and stop the
 * icon loader, so getAstaAd must run in onCreate first.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.Calendar;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class A2 extends Activity implements View.OnClickListener{

	private DBManeger dbManeger;

	/**
	 * Record id from the launching intent: -1 makes saveData insert a new record, and any other
	 * value updates that record.
	 */
	private int baby_id;

	private EditText babyName;
	private EditText babyBirthdayYear;
	private EditText babyBirthdayMonth;
	private EditText babyBirthdayDay;
	private RadioButton babySexMale;
	private RadioButton babySexFemale;
	private EditText birthHeight;
	private EditText birthWeight;

	private String baby_name;
	/**
	 * Birthday packed as yyyymmdd, e.g. 2023-04-05 becomes 20230405, so an int comparison orders
	 * dates.
	 */
	private int baby_birthday_no;
	private int baby_birthday_year;
	private int baby_birthday_month;
	private int baby_birthday_day;
	private int baby_sex;
	private float birth_height;
	private float birth_weight;

	private int baby_num;
	private Button updateButton;
	private Button returnButton;
	private int now_date_no;

	//miniAD
	private IconLoader<Integer> myIconLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// The launching intent must carry extras holding BABY_ID.
		baby_id = intent.getExtras().getInt("BABY_ID");

		dbManeger = new DBManeger(this);

		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.a2);

		babyName = (EditText)findViewById(R.id.baby_name);
		babyBirthdayYear = (EditText)findViewById(R.id.baby_birthday_year);
		babyBirthdayMonth = (EditText)findViewById(R.id.baby_birthday_month);
		babyBirthdayDay = (EditText)findViewById(R.id.baby_birthday_day);
		babySexMale = (RadioButton)findViewById(R.id.baby_sex_male);
		babySexFemale = (RadioButton)findViewById(R.id.baby_sex_female);
		birthHeight = (EditText)findViewById(R.id.birth_height);
		birthWeight = (EditText)findViewById(R.id.birth_weight);
		updateButton = (Button)findViewById(R.id.update_button);
		returnButton = (Button)findViewById(R.id.return_button);

		updateButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);

		// Builds the icon loader now, so onResume, which runs after onCreate, finds it non-null.
		getAstaAd();
	}

	public void onClick(View view) {
		if (view == updateButton) {
			// Any blank text field, or neither sex button checked, stops the save with a dialog
			// before anything is parsed.
			if ("".equals(babyName.getText().toString()) 
					|| "".equals(babyBirthdayYear.getText().toString())
					|| "".equals(babyBirthdayMonth.getText().toString())
					|| "".equals(babyBirthdayDay.getText().toString())
					|| (!babySexMale.isChecked() && !babySexFemale.isChecked())
					|| "".equals(birthHeight.getText().toString())
					|| "".equals(birthWeight.getText().toString()) ) {
				showSimpleDialog("未設定項目があります♪");
			} else {
				baby_name = babyName.getText().toString();
				baby_birthday_year = Integer.parseInt(babyBirthdayYear.getText().toString());
				baby_birthday_month = Integer.parseInt(babyBirthdayMonth.getText().toString());
				baby_birthday_day = Integer.parseInt(babyBirthdayDay.getText().toString());
				// Sex is stored as 0 for male and 1 for female.
				if (babySexMale.isChecked()) {
					baby_sex = 0;
				} else {
					baby_sex = 1;
				}
				// The absolute value is kept, so an entry of -3.2 is stored as 3.2.
				birth_height = Math.abs(Float.parseFloat(birthHeight.getText().toString()));
				birth_weight = Math.abs(Float.parseFloat(birthWeight.getText().toString()));

				//日付け用
				baby_birthday_no = (baby_birthday_year * 10000)
						+ (baby_birthday_month * 100)
						+ baby_birthday_day;
				//今日の日付もintで取得
				now_date_no = (Calendar.getInstance().get(Calendar.YEAR) * 10000) 
						+ ((Calendar.getInstance().get(Calendar.MONTH) + 1) * 100)
						+ Calendar.getInstance().get(Calendar.DATE);

				//日入力間違いチェック
				int[] days = new int[13];
				// Index 0 is left unused so the month number indexes the table directly.
				days[1] = 31;
				days[2] = 28;
				days[3] = 31;
				days[4] = 30;
				days[5] = 31;
				days[6] = 30;
				days[7] = 31;
				days[8] = 31;
				days[9] = 30;
				days[10] = 31;
				days[11] = 30;
				days[12] = 31;
				// Gregorian leap rule: 2024 and 2000 get a 29-day February, while 1900 keeps 28.
				if ((baby_birthday_year % 4 == 0 && baby_birthday_year % 100 != 0) || baby_birthday_year % 400 == 0 ) {
					days[2] = 29;
				}

				// The month is checked first so that days[] is only indexed with 1 to 12;
				// otherwise 13 would go past the array.
				if (baby_birthday_month < 1 || baby_birthday_month > 12) {
					showSimpleDialog("月を訂正して下さい♪");
				} else if (baby_birthday_day < 1 || baby_birthday_day > days[baby_birthday_month]) {
					showSimpleDialog("日を訂正して下さい♪");
				} else if  (now_date_no < baby_birthday_no ) {
					showSimpleDialog("将来の日付です♪");
				} else {
					saveData();
				}
			}
		}
		// A separate if rather than else: Return leaves with RESULT_OK and saves nothing.
		if (view == returnButton) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Shows a message whose OK button only dismisses the dialog, leaving the form as entered.
	 */
	private void showSimpleDialog(String mg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage(mg);
		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int which_button) {
			}
		});
		ad.create();
		ad.show();
	}

	private void saveData() {
		// データベースに変更を通知する
		if (baby_id == -1) {
			// Chooses insert or update from baby_id, which is set once in onCreate.
			dbManeger.insertUser(baby_name, baby_birthday_year, baby_birthday_month, baby_birthday_day,
					baby_sex, birth_height, birth_weight);
		} else {
			dbManeger.updateUser(baby_id, baby_name, baby_birthday_year, baby_birthday_month, baby_birthday_day,
					baby_sex, birth_height, birth_weight);			
		}

		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage("登録しました♪");
		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int which_button) {
				// The screen closes only after the user acknowledges, so the caller gets RESULT_OK
				// after the write has been made.
				setResult(RESULT_OK);
				finish();
			}
		});
		ad.create();
		ad.show();
	}

	/**
	 * Viewクラスのレイアウト調整
	 * @param view
	 * @param w
	 * @param h
	 * @param weight
	 */
	private void setLLParams(View view, int w, int h, float weight) {
		view.setLayoutParams(
				new LinearLayout.LayoutParams(w, h, weight));
	}

	//miniAD
	public void onResume(){
		super.onResume();
		// Resumes icon loading, paired with stopLoading in onPause.
		myIconLoader.startLoading();
	}

	public void onPause(){
		super.onPause();
		myIconLoader.stopLoading();
		Log.v("A2_DEBUG","onPause was called.");
	}

	/*
	 * @see android.app.Activity#onDestroy()
	 */
	public void onDestroy(){
		super.onDestroy();
		Log.v("A2_DEBUG","onDestroy was called.");
	}

	/*
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
	}

	/** メニューボタン押下時に呼ばれる */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 親クラスのメソッドを呼び出す
		super.onCreateOptionsMenu(menu);

		// メニュー項目を追加する
		menu.add(Menu.NONE, 0, Menu.NONE, "おすすめアプリ")
		.setIcon(R.drawable.icon_app);
		// Item ids 0 and 1 must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, 1, Menu.NONE, "ネット検索")
		.setIcon(R.drawable.icon_search);

		return true;
	}

	/** メニュー項目選択時に呼ばれる */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 選択されたメニュー項目のIDで処理を切り分け
		switch (item.getItemId()) {
		case 0:
			//AppCサイト起動
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("type", "pr_list");
			startActivity(intent);
			break;
		case 1:
			// Opens the search page in whatever app handles ACTION_VIEW for the URI.
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
			startActivity(intent2);
			break;
		}
		// Returns true for every id, marking any selection as handled.
		return true;
	}

	/**
	 * miniAD導入
	 */
	private void getAstaAd(){
		// The null check means repeated calls keep the one loader and do not register the six icon
		// cells twice.
		if(myIconLoader == null){
			// PublisherID と ViewContainer で myIconLoader を初期化
			myIconLoader = new IconLoader<Integer>("YOUR_PUBLISHER_ID",this);

			// 指定のViewのみに広告を表示する場合 
			((IconCell)findViewById(R.id.astrsk1)).addToIconLoader(myIconLoader);
			((IconCell)findViewById(R.id.astrsk2)).addToIconLoader(myIconLoader);
			((IconCell)findViewById(R.id.astrsk3)).addToIconLoader(myIconLoader);
			((IconCell)findViewById(R.id.astrsk4)).addToIconLoader(myIconLoader);
			((IconCell)findViewById(R.id.astrsk5)).addToIconLoader(myIconLoader);
			((IconCell)findViewById(R.id.astrsk6)).addToIconLoader(myIconLoader);

			// 秒数で表される間隔で広告を変更します。
			myIconLoader.setRefreshInterval(30);
		}
	}

}
