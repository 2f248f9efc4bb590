/*
 * Adds a new height and weight record for one baby, or edits an existing one, in a single screen.
 * onCreate reads the baby and record ids from the intent, and loadData pulls the baby's name and
 * birthday plus, when editing, the stored record into fields. setData copies those fields into the
 * inputs. On the update button, onClick parses and checks the date and numbers, and saveData
 * either inserts or updates the row before a confirmation dialog closes the screen. An icon loader
 * built once in onCreate is started in onResume and stopped in onPause.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.widget.TextView;

import java.util.Calendar;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

// 身長・体重＆記録の登録（追加・編集共用）
public class A4 extends Activity implements View.OnClickListener {
	/**
	 * Key used to look up the baby in findUser and stored with every inserted or updated record.
	 */
	private int baby_id = 0;
	/**
	 * -1 selects insert in saveData; any other value is the row read by findBabyLog and passed to
	 * updateBabyLog.
	 */
	private int log_id = 0;
	private DBManeger dbManeger;

	// 記録用の自己参照変数
	// ベビー情報
	private String baby_name;
	/**
	 * Birthday parts, combined in onClick into baby_birthday_no as a yyyymmdd number.
	 */
	private int baby_birthday_year;
	private int baby_birthday_month;
	private int baby_birthday_day;
	private int baby_birthday_no;
	// 身長・体重記録
	private int log_year;
	private int log_month;
	private int log_day;
	private float log_height;
	private float log_weight;
	// 日付比較用
	private int now_date_no;
	private int log_sort_key;

	// Layout用自己参照変数
	private TextView Msg;
	private EditText logYear;
	private EditText logMonth;
	private EditText logDay;
	private EditText logHeight;
	private EditText logWeight;
	private Button updateButton;
	private Button returnButton;

	// iconLoader
	private IconLoader<Integer> myIconLoader;

	/**
	 * Order matters: requestWindowFeature must run before setContentView, and views must exist
	 * before findViewById. loadData fills the fields that setData reads, and getAstaAd must run
	 * here because onResume calls the loader it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// BABY_IDとLOG_IDの読み込み（LOG_IDが-1なら追加）
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a missing LOG_ID is treated as an edit of
		// row 0, not as an add.
		baby_id = extras.getInt("BABY_ID");
		log_id = extras.getInt("LOG_ID");

		// DataBase準備
		dbManeger = new DBManeger(this);

		// LeyoutをXMLより読み込む
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.a4);

		// Layout部品の割り付け、リスナーの登録
		Msg = (TextView) findViewById(R.id.msg);

		logYear = (EditText) findViewById(R.id.log_year);
		logMonth = (EditText) findViewById(R.id.log_month);
		logDay = (EditText) findViewById(R.id.log_day);

		logHeight = (EditText) findViewById(R.id.log_height);
		logWeight = (EditText) findViewById(R.id.log_weight);

		updateButton = (Button) findViewById(R.id.update_button);
		returnButton = (Button) findViewById(R.id.return_button);
		updateButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);

		// baby情報LOAD
		loadData();

		// ベビー情報をViewにセット
		setData();

		// Astalab Ad
		getAstaAd();
	}

	// **************
	// ベビー情報を
	// LOAD(ユーザー・ベビー)
	// **************
	private void loadData() {
		// Babys' DataBase Load
		Cursor cursor = dbManeger.findUser(baby_id);
		// Reads assume the cursor has at least one row for this baby.
		cursor.moveToFirst();
		baby_name = cursor
				.getString(cursor.getColumnIndex("name"));
		baby_birthday_year = cursor.getInt(cursor
				.getColumnIndex("year"));
		baby_birthday_month = cursor.getInt(cursor
				.getColumnIndex("month"));
		baby_birthday_day = cursor.getInt(cursor
				.getColumnIndex("day"));

		// 編集の場合はコンテンツをLOAD
		if (log_id != -1) {
			cursor.close();
			cursor = dbManeger.findBabyLog(log_id);
			cursor.moveToFirst();
			log_year = cursor.getInt(cursor
					.getColumnIndex("year"));
			log_month = cursor.getInt(cursor
					.getColumnIndex("month"));
			log_day = cursor.getInt(cursor
					.getColumnIndex("day"));

			log_height = cursor.getFloat(cursor
					.getColumnIndex("height"));
			log_weight = cursor.getFloat(cursor
					.getColumnIndex("weight"));
		}
		cursor.close();
	}

	// ***************
	// ベビー情報を
	// Viewにセット
	// ***************
	private void setData() {
		String small_name = baby_name + "ちゃんの成長を記録しよう♪";
		Msg.setText(small_name);

		// 編集の場合は表示欄にコンテンツをセットの処理
		if (log_id != -1) {
			// String.valueOf on the floats shows a whole value with a trailing ".0", for example
			// 50 becomes "50.0".
			logYear.setText(String.valueOf(log_year), TextView.BufferType.NORMAL);
			logMonth.setText(String.valueOf(log_month), TextView.BufferType.NORMAL);
			logDay.setText(String.valueOf(log_day), TextView.BufferType.NORMAL);

			logHeight.setText(String.valueOf(log_height),
					TextView.BufferType.NORMAL);
			logWeight.setText(String.valueOf(log_weight),
					TextView.BufferType.NORMAL);
		}
	}

	// *************
	// ClickListener
	// *************
	public void onClick(View v) {
		// Checks run in order: empty field, unparsable number, month range, day range, before
		// birth, after today, more than one year after birth; only the last passing case saves.
		if (v == updateButton) {
			// 入力チェック
			if ("".equals(logYear.getText().toString())
					|| "".equals(logMonth.getText().toString())
					|| "".equals(logDay.getText().toString())
					|| "".equals(logHeight.getText().toString())
					|| "".equals(logWeight.getText().toString())) {
				showSimpleDialog("未設定項目があります♪");
			}
			else {
				// 入力欄の解析
				// Text that is no number, such as a lone "." or too many digits, counts as not set.
				try {
					// Date fields are parsed as whole numbers, so "3.5" in the month field goes to
					// the catch below.
					log_year = Integer.parseInt(logYear.getText().toString());
					log_month = Integer.parseInt(logMonth.getText().toString());
					log_day = Integer.parseInt(logDay.getText().toString());

					// float型で確保＆ マイナス値を禁止する仕様
					log_height = Math.abs(Float.parseFloat(logHeight.getText()
							.toString()));
					// Math.abs turns an entry such as "-3.2" into 3.2, so negative values are
					// stored as positive.
					log_weight = Math.abs(Float.parseFloat(logWeight.getText()
							.toString()));
				} catch (NumberFormatException e) {
					showSimpleDialog("未設定項目があります♪");
					return;
				}

				// ソートキーの取得
				log_sort_key = log_year * 10000 + log_month * 100 + log_day;

				// 表記チェックの処理
				baby_birthday_no = baby_birthday_year * 10000
						+ baby_birthday_month * 100 + baby_birthday_day;
				// 現在日の取得
				now_date_no = (Calendar.getInstance().get(Calendar.YEAR) * 10000)
						+ ((Calendar.getInstance().get(Calendar.MONTH) + 1) * 100)
						+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				//  月別の日にち数定義
				int[] month = new int[13];
				// Index 0 is unused so a month number indexes its length directly; the month range
				// check runs before month[log_month] is read, which keeps the index in bounds. The
				// one-year limit adds 10000 to the birthday key: born 20110315 allows up to
				// 20120315 and rejects 20120316.
				month[1] = 31;
				// Raised to 29 in leap years: 2012 and 2000 qualify, 1900 does not.
				month[2] = 28;
				month[3] = 31;
				month[4] = 30;
				month[5] = 31;
				month[6] = 30;
				month[7] = 31;
				month[8] = 31;
				month[9] = 30;
				month[10] = 31;
				month[11] = 30;
				month[12] = 31;

				// うるう年の処理
				if ((log_year % 4 == 0 && log_year % 100 != 0)
						|| log_year % 400 == 0)
					month[2] = 29;

				// 月のチェック
				if (1 <= log_month && log_month <= 12) {
					// 日にちのチェック
					if (1 <= log_day && log_day <= month[log_month]) {
						// 出生日時の比較
						if (log_sort_key < baby_birthday_no)
							showSimpleDialog("出生前の日付です♪");
						// 現在日時の比較
						else if (log_sort_key > now_date_no)
							showSimpleDialog("将来の日付です♪");
						// 1歳以下のチェック
						else if (log_sort_key > baby_birthday_no + 10000)
							showSimpleDialog("1歳以降の日付です♪");
						// 入力データが正常時、保存処理へ
						else
							saveData();
					}
					// 入力している日にちがエラー時の処理
					else
						showSimpleDialog("日を訂正して下さい♪");
				}
				// 入力されている月がエラー時の処理
				else
					showSimpleDialog("月を訂正して下さい♪");
			}
		}

		// 戻る
		if (v == returnButton) {
			// Leaves without saving; the caller still receives RESULT_OK.
			setResult(RESULT_OK);
			finish();
		}
	}

	// ********************
	// エラーダイアログ出力
	// ********************
	private void showSimpleDialog(String mg) {
		// The OK listener does nothing, so the dialog only closes and the user stays on the form
		// to correct it.
		AlertDialog.Builder ad = new AlertDialog.Builder(this); // ダイアログ

		// タイトル
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage(mg);

		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// The dialog built here is discarded; show() builds and shows its own.
		ad.create();
		ad.show();
	}

	// ********
	// データ保存
	// ********
	private void saveData() {
		// 追加か修正かでの保存処理
		if (log_id == -1)
			dbManeger.insertBabyLog(baby_id, log_sort_key, log_year, log_month,
					log_day, log_height, log_weight);
		else
			dbManeger.updateBabyLog(log_id, baby_id, log_sort_key, log_year,
					log_month, log_day, log_height, log_weight);

		// The record is written before this dialog appears, so leaving by any route other than OK
		// still keeps the saved row.
		AlertDialog.Builder ad = new AlertDialog.Builder(this); // ダイアログ
		// 登録しました♪
		// タイトル
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage("登録しました♪");
		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only this OK tap closes the screen after a successful save.
						setResult(RESULT_OK);
						finish();
					}
				});
		ad.create();
		ad.show();
	}

	// *********
	// LLの生成
	// *********
	private void setLLParams(View v, int width, int height, float weight) {
		// Replaces v's layout params with LinearLayout params of the given width, height and
		// weight.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height, weight);
		v.setLayoutParams(layoutParams);
	}

	// ********
	// 復活処理
	// ********
	public void onResume() {
		super.onResume();
		// Paired with stopLoading in onPause; relies on getAstaAd having built the loader in
		// onCreate.
		myIconLoader.startLoading();
	}

	// ****************
	// ポーズ時の読み込み停止とログ出力
	// (開発用の処理)
	// ****************
	public void onPause() {
		super.onPause();
		myIconLoader.stopLoading();

		// ログ出力
		Log.v("A4_DEBUG", "onPause was called.");
	}

	// *******************
	// A4終了時のログ出力
	// (開発用の処理)
	// *******************
	public void onDestroy() {
		super.onDestroy();

		// ログ出力
		Log.v("A4_DEBUG", "onDestroy was called.");
	}

	// ***********************
	// 構成変更時の処理
	// ***********************
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	// ***************
	// オプションメニュー
	// ***************
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 0 and 1 are the cases handled in onOptionsItemSelected.
		super.onCreateOptionsMenu(menu);

		// アイテムの追加
		menu.add(Menu.NONE, 0, Menu.NONE, "おすすめアプリ").setIcon(
				R.drawable.icon_app);
		menu.add(Menu.NONE, 1, Menu.NONE, "ネット検索").setIcon(
				R.drawable.icon_search);
		return true;
	}

	// *******************
	// オプションメニュー選択時
	// *******************
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;

		switch (item.getItemId()) {
		// アプリページへ
		case 0:
			intent = new Intent(this,
					jp.co.cayto.appc.sdk.android.WebViewActivity.class);
			intent.putExtra("type", "pr_list");
			startActivity(intent);

			break;

		// 検索ページへ
		case 1:
			// ACTION_VIEW hands the address to whatever app handles web links.
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://search.example/?fr=partner"));
			startActivity(intent);
			break;

		default:
			break;
		}
		// Returns true for every id, including ones not matched above.
		return true;
	}

	// *********************
	// Ast+Lab icon Loader
	// *********************
	private void getAstaAd() {
		// The null check means the loader and its six icon cells are wired up only once per
		// activity instance.
		if (myIconLoader == null) {
			myIconLoader = new IconLoader<Integer>("YOUR_ICON_LOADER_GROUP_ID", this
			/*
			 * An instance of Context.
			 */);

			((IconCell) findViewById(R.id.astrsk1))
					.addToIconLoader(myIconLoader);
			((IconCell) findViewById(R.id.astrsk2))
					.addToIconLoader(myIconLoader);
			((IconCell) findViewById(R.id.astrsk3))
					.addToIconLoader(myIconLoader);
			((IconCell) findViewById(R.id.astrsk4))
					.addToIconLoader(myIconLoader);
			((IconCell) findViewById(R.id.astrsk5))
					.addToIconLoader(myIconLoader);
			((IconCell) findViewById(R.id.astrsk6))
					.addToIconLoader(myIconLoader);

			// Refresh interval of 30, in whatever unit IconLoader defines.
			myIconLoader.setRefreshInterval(30);
		}
	}
}
