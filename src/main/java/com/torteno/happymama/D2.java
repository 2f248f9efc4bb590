/*
 * Shows a one-day entry form for the mother's height, weight and diary, and stores it as one log
 * row for today. onCreate wires the views, then loadData reads one row through DBManeger to get
 * earlier height and weight values, and setData builds today's year, month, day and sort key and
 * pre-fills the two number fields. The update button checks and parses the fields, then hands them
 * to saveData, which inserts the row and closes the screen. The ad icon loader built in getAstaAd
 * is started in onResume and stopped in onPause.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteFullException;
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
import android.widget.Toast;

import java.util.Calendar;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

/**
 * データの入力ページです
 */
public class D2 extends Activity implements View.OnClickListener {
	/* ADG用のIconLoaderの準備 */
	private IconLoader<Integer> myIconLoader;

	/* オブジェクトの定義 */
	private DBManeger dbManeger;
	private TextView Msg;	
	private EditText logHeight, logWeight, logDiary;
	private Button updateButton, returnButton;

	/* 変数定義 */
	private int mama_log_year, mama_log_month, mama_log_day, mama_log_sort_key;
	/**
	 * Hold the loaded height and weight until the user's parsed entries replace them just before
	 * saving; 0 means no earlier value was found.
	 */
	private float mama_log_height, mama_log_weight;
	private String mama_log_diary;	

	/* onCreate時に最初に読まれる */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The helper must exist before loadData runs further down in this method.
		dbManeger = new DBManeger(this);
		// requestWindowFeature has to come before setContentView, or Android rejects the feature
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.d2);

		/* オブジェクトの取得 */
		Msg = (TextView) this.findViewById(R.id.msg);
		logHeight = (EditText) this.findViewById(R.id.log_height);
		logWeight = (EditText) this.findViewById(R.id.log_weight);
		logDiary = (EditText) this.findViewById(R.id.log_diary);
		updateButton = (Button) this.findViewById(R.id.update_button);
		returnButton = (Button) this.findViewById(R.id.return_button);
		updateButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);

		/* データの読み込み */
		loadData();

		/* データのセット */
		setData();

		/* ASTA広告取得 */
		getAstaAd();
	}

	/* データの読み込み(mama_logを1件だけ取得) */
	private void loadData() {
		// Only the first row of the returned cursor is read, so its height and weight become the
		// form's defaults.
		Cursor c = dbManeger.findAllMamaLog("0,1");		
		// On an empty log both values are set to 0, which setData treats as nothing to pre-fill.
		if(c.getCount() != 0) {
			c.moveToFirst();
			mama_log_height = c.getFloat(c.getColumnIndex("height"));
			mama_log_weight = c.getFloat(c.getColumnIndex("weight"));
		}
		else {
			mama_log_height = 0;
			mama_log_weight = 0;
		}
		c.close();
	}

	/* データのセット */
	private void setData() {
		// Calendar.MONTH is zero-based, hence the +1 on the next line; each line takes a fresh
		// Calendar instance.
		mama_log_year = Calendar.getInstance().get(Calendar.YEAR);
		mama_log_month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mama_log_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		// ソートキーは、年月日8桁の数字にする
		mama_log_sort_key = mama_log_year * 10000 + mama_log_month * 100 + mama_log_day;
		// テキスト部分の変更
		Msg.setText(mama_log_year + "年" + mama_log_month + "月" + mama_log_day + "日の記録です♪");
		// The fields are filled only when both values are non-zero, so an empty log leaves them
		// blank.
		if(mama_log_height != 0 && mama_log_weight != 0) {
			logHeight.setText(String.valueOf(mama_log_height), TextView.BufferType.NORMAL);
			logWeight.setText(String.valueOf(mama_log_weight), TextView.BufferType.NORMAL);
		}
	}	

	/* ボタンが押された時の処理 */
	public void onClick(View v) {

		if(v == updateButton) {
			// Either empty number field stops the save and shows the not-set dialog; the diary may
			// stay empty.
			if("".equals(logHeight.getText().toString()) || "".equals(logWeight.getText().toString())) {
				showSimpleDialog("未設定項目があります♪");
			} else {
				// Math.abs stores a negative entry as its positive value. Text that is no number,
				// such as a lone ".", counts as not set.
				try {
					mama_log_height = Math.abs(Float.parseFloat(logHeight.getText().toString()));
					mama_log_weight = Math.abs(Float.parseFloat(logWeight.getText().toString()));
				} catch(NumberFormatException e) {
					showSimpleDialog("未設定項目があります♪");
					return;
				}
				mama_log_diary = logDiary.getText().toString();
				// saveData uses the date and sort key set in setData, so the saved day is the one
				// taken when the screen opened.
				saveData();
			}
		}
		// Return closes the screen with RESULT_OK without saving anything.
		if(v == returnButton) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/* AlertDialogクラスの動作(タイトルバーあり、アイコンあり、ダイアログ単発) */
	private void showSimpleDialog(String mg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon); // アイコンセット
		ad.setTitle("確認"); // タイトルをセット
		ad.setMessage(mg); //本文をセット
		// OKボタンが押された時の動作
		ad.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which_button) {				
			}
		});
		ad.create();
		ad.show();
	}

	/* Toastの動作(文字列のみ) */
	private void showToast(String mg) {
		Toast.makeText(this, mg, Toast.LENGTH_SHORT).show();
	}

	/* データの保存 */
	private void saveData() {
		try {
			// Only a full database is caught here; the finally block still closes the screen
			// whatever happens.
			dbManeger.insertMamaLog(mama_log_sort_key, mama_log_year, mama_log_month, mama_log_day,
					mama_log_height, mama_log_weight, mama_log_diary);
			showToast("登録しました♪");	
		} catch(SQLiteFullException e) {
			showToast("保存容量が満杯です！データを保存できませんでした！");
		}finally {
			// Runs after both a successful insert and a full database, so the caller gets
			// RESULT_OK either way.
			setResult(RESULT_OK);
			finish();
		}			
	}	

	/* LinearLayout.LayoutParamsのセット */
	private void setLLParams(View v, int width, int height, float weight) {
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, height, weight);
		v.setLayoutParams(llParams);
	}

	/* Resumeとなった場合に読まれる *//* ADG用 */
	@Override
	public void onResume() {
		super.onResume();
		// myIconLoader is built by getAstaAd in onCreate, which always runs before onResume, so it
		// is non-null here.
		myIconLoader.startLoading();
	}

	/* Pauseとなった場合に読まれる */
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with startLoading in onResume, so loading runs only while the screen is in front.
		myIconLoader.stopLoading();
		Log.v("D2_DEBUG", "onPause was called.");
	}

	/* Activityが破棄される場合に読まれる */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("D2_DEBUG", "onDestroy was called.");
	}

	/* Configurationが変更された場合に読まれる */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/* メニューキーを押した時の動作(追加) */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the ones the switch in onOptionsItemSelected acts on.
		menu.add(0, 0, 0, "おすすめアプリ").setIcon(R.drawable.icon_app);
		menu.add(0, 1, 0, "ネット検索").setIcon(R.drawable.icon_search);
		return true;
	}

	/* メニューキーを押した時の動作(メニュー選択時の処理) */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;		
		// Any other id matches no case and still returns true.
		switch(item.getItemId()) {			
		case 0:
			intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("type", "pr_list");
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
			startActivity(intent);
			break;					
		}
		return true;
	}

	/* ADG用のメソッド */
	private void getAstaAd () {
		// The null check means the loader is built, and the six icon cells are registered with it,
		// only once.
		if (myIconLoader == null) {
			myIconLoader = new IconLoader<Integer>("YOUR_ADG_MEDIA_CODE", this);
			((IconCell) findViewById (R.id.astrsk1)).addToIconLoader (myIconLoader);
			((IconCell) findViewById (R.id.astrsk2)).addToIconLoader (myIconLoader);
			((IconCell) findViewById (R.id.astrsk3)).addToIconLoader (myIconLoader);
			((IconCell) findViewById (R.id.astrsk4)).addToIconLoader (myIconLoader);
			((IconCell) findViewById (R.id.astrsk5)).addToIconLoader (myIconLoader);
			((IconCell) findViewById (R.id.astrsk6)).addToIconLoader (myIconLoader);
			myIconLoader.setRefreshInterval (30);
		}	
	}
}
