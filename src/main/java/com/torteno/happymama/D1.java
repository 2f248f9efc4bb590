/*
 * Shows the saved pregnancy log five entries per page, each with its date, height, weight, derived
 * BMI, standard weight and an optional diary, and offers paging, per-entry deletion, a new-record
 * screen, a graph screen and a return button. Every refresh runs the same chain: loadData copies
 * the current page's rows from DBManeger into parallel arrays and sets data_num, setLayout builds
 * one block of rows per entry, and showData fills in the texts. When the content view is
 * re-inflated by initLayout, getAstaAd must run again so the new icon cells join the loader that
 * onResume and onPause start and stop.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

//妊婦手帳（保存データ表示画面）
public class D1 extends Activity implements View.OnClickListener {

	// データベース関連
	private DBManeger dbManeger;
	/**
	 * Parallel arrays: index i in each describes the same log entry, valid only for 0..data_num-1;
	 * capacity 5 matches the page size used in every query.
	 */
	private int mama_log_id[];
	private int mama_log_year[];
	private int mama_log_month[];
	private int mama_log_day[];
	private float mama_log_height[];
	private float mama_log_weight[];
	private String mama_log_diary[];

	// Viewオブジェクト
	private LinearLayout mainLayout;
	private LinearLayout innerLayout;
	private TextView Msg;
	/**
	 * Filled by setLayout for the current page and written by showData at the same index as the
	 * mama_log arrays.
	 */
	private TextView[] Date;
	private TextView[] Height;
	private TextView[] Weight;
	private TextView[] Bmi;
	private TextView[] Standard;
	private TextView[] Diary;
	private TextView dataTitle;
	private Button[] deleteButton;
	private Button registButton;
	private Button returnButton;
	private Button graphButton;

	// Viewオブジェクト
	private TextView pageText;
	private ImageButton minusButton;
	private ImageButton plusButton;

	//その他フィールド
	private int page_no =1;
	/**
	 * Rows loaded for the current page; it bounds the loops in setLayout, showData and the
	 * delete-button scan in onClick.
	 */
	private int data_num;
	/**
	 * Array index of the entry chosen for deletion, not its database id; the confirmation dialog's
	 * listener runs later and reads it through deleteData.
	 */
	private int delete_id;
	/**
	 * Sizes are already in pixels from Resources.getDimension, which is why every setTextSize call
	 * uses COMPLEX_UNIT_PX.
	 */
	private float font_xx_small_sp;
	private float font_x_small_sp;
	private float font_small_sp;
	private float font_medium_sp;
	private float font_large_sp;
	/**
	 * Scale factor used to turn fixed sizes into pixels, such as the 100-unit label width in
	 * setLayout.
	 */
	private float scaled_density;
	
	//アAd
	private ImageView spLine;
	/**
	 * Created lazily by getAstaAd and reused afterwards; onResume and onPause start and stop it.
	 */
	private IconLoader<Integer> myIconLoader;
	
	
	//画面生成
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//フィールド変数を初期化
		dbManeger = new DBManeger(this);
		// Every per-entry array gets room for exactly one page of five entries.
		Date = new TextView[5];
		Height = new TextView[5];
		Weight = new TextView[5];
		Bmi = new TextView[5];
		Standard = new TextView[5];
		Diary = new TextView[5];
		deleteButton = new Button[5];
		mama_log_id = new int[5];
		mama_log_year = new int[5];
		mama_log_month = new int[5];
		mama_log_day = new int[5];
		mama_log_height = new float[5];
		mama_log_weight = new float[5];
		mama_log_diary = new String[5];

		//タイトルバーなしに
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Window window = getWindow();

		//画面遷移してもバックライト消さない
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// dbよりデータを配列に読み込む
		loadData();
		
		// Resourceよりデータ読み込み
		getResData();

		//Layoutに関する処理
		initLayout();
		// The order matters: loadData must set data_num and the diary texts before setLayout reads
		// them, and initLayout's setContentView must come after requestWindowFeature and before
		// any findViewById. getAstaAd then creates the loader that onResume dereferences.
		setLayout();
		showData();
		
		//アAd
		getAstaAd();
	}

	// dbよりデータを配列に読み込む
	private void loadData() {
		// The DB call receives an "offset,count" string; for page_no 3 it is "10,5", which skips
		// ten rows and takes up to five.
		Cursor cursor;
		
		//データベースより読み込み
		cursor = dbManeger.findAllMamaLog(((page_no-1)*5)+","+String.valueOf(5));
		// The row count decides how many array slots are filled; slots past data_num keep values
		// from an earlier page and are ignored by the loops.
		data_num = cursor.getCount();
		// On an empty cursor data_num is 0, so the loop body never runs and all later loops draw
		// nothing.
		cursor.moveToFirst();
		for (int i = 0; i < data_num; i++) {
			mama_log_id[i] = cursor.getInt(cursor.getColumnIndex("_id"));
			mama_log_year[i] = cursor.getInt(cursor.getColumnIndex("year"));
			mama_log_month[i] = cursor.getInt(cursor.getColumnIndex("month"));
			mama_log_day[i] = cursor.getInt(cursor.getColumnIndex("day"));
			mama_log_height[i] = cursor.getFloat(cursor.getColumnIndex("height"));
			mama_log_weight[i] = cursor.getFloat(cursor.getColumnIndex("weight"));
			mama_log_diary[i] = cursor.getString(cursor.getColumnIndex("diary"));
			cursor.moveToNext();
		}
		//カーソルを閉じる
		cursor.close();
	}

	// Resourceよりデータ読み込み
	private void getResData() {
		DisplayMetrics Metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Metrics);
		// Layout widths such as 100.0f*scaled_density become pixels; with a density of 2.0 a label
		// is 200 px wide.
		scaled_density = Metrics.scaledDensity;
		// getDimension returns a float pixel value already scaled for the device.
		font_xx_small_sp = getResources().getDimension(R.dimen.font_xx_small_sp);
		font_x_small_sp = getResources().getDimension(R.dimen.font_x_small_sp);
		font_small_sp = getResources().getDimension(R.dimen.font_small_sp);
		font_medium_sp = getResources().getDimension(R.dimen.font_medium_sp);
		font_large_sp = getResources().getDimension(R.dimen.font_large_sp);
	}

	// Layout中のViewを初期化
	private void initLayout() {
		// setContentView replaces the whole view tree, so every view reference and click listener
		// below must be fetched again, and the old icon cells are discarded.
		setContentView(R.layout.d1);
		Msg = (TextView) findViewById(R.id.msg);
		pageText = (TextView) findViewById(R.id.page_text);
		graphButton = (Button) findViewById(R.id.graph_button);
		registButton = (Button) findViewById(R.id.regist_button);
		returnButton = (Button) findViewById(R.id.return_button);
		minusButton = (ImageButton) findViewById(R.id.minus_button);
		plusButton = (ImageButton) findViewById(R.id.plus_button);
		// All five fixed buttons share this activity's onClick, which tells them apart by object
		// identity.
		graphButton.setOnClickListener(this);
		registButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
	}

	//配置系チェンジ
	private void setLayout() {
		//main_layoutから
		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		// Clearing first keeps a page change or deletion from appending rows under those of the
		// previous page.
		mainLayout.removeAllViews();
			
		//必要なデータを登録
		for (int i = 0; i < data_num; i++) {
			
			//第１行
			innerLayout = new LinearLayout(this);
			// Each entry becomes a vertical run of horizontal rows: date, height, weight, BMI,
			// standard weight, an optional diary row and a delete-button row.
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			
			Date[i] = new TextView(this);
			setLLParams(Date[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			Date[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			Date[i].setTextColor(getResources().getColor(R.color.color1));
			Date[i].setBackgroundResource(R.color.color4);
			Date[i].setText("");

			innerLayout.addView(Date[i]);
			mainLayout.addView(innerLayout);
				
			//第２行
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			
			// dataTitle is reused for each label; only the value views are kept in arrays, since
			// only they change in showData.
			dataTitle = new TextView(this);
			// A fixed label width lines up every value in one column regardless of label length.
			setLLParams(dataTitle, (int)(100.0f*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《身長》");
			
			Height[i] = new TextView(this);
			setLLParams(Height[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			Height[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			Height[i].setTextColor(getResources().getColor(R.color.color2));
			Height[i].setText("");

			innerLayout.addView(dataTitle);
			innerLayout.addView(Height[i]);
			mainLayout.addView(innerLayout);

			//第３行
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100.0f*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《体重》");
			
			Weight[i] = new TextView(this);
			setLLParams(Weight[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			Weight[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			Weight[i].setTextColor(getResources().getColor(R.color.color2));
			Weight[i].setText("");

			innerLayout.addView(dataTitle);
			innerLayout.addView(Weight[i]);
			mainLayout.addView(innerLayout);

			//第４行
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100.0f*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《BMI値》");
			
			Bmi[i] = new TextView(this);
			setLLParams(Bmi[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			Bmi[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			Bmi[i].setTextColor(getResources().getColor(R.color.color2));
			Bmi[i].setText("");

			innerLayout.addView(dataTitle);
			innerLayout.addView(Bmi[i]);
			mainLayout.addView(innerLayout);

			//第５行
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100.0f*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《標準体重》");
			
			Standard[i] = new TextView(this);
			setLLParams(Standard[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			Standard[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			Standard[i].setTextColor(getResources().getColor(R.color.color2));
			Standard[i].setText("");

			innerLayout.addView(dataTitle);
			innerLayout.addView(Standard[i]);
			mainLayout.addView(innerLayout);
				
			//第６行（反省日誌がある時のみ）
			if(!"".equals(mama_log_diary[i])){
				innerLayout = new LinearLayout(this);
				setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
				innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
				
				dataTitle = new TextView(this);
				setLLParams(dataTitle, (int)(100.0f*scaled_density), LayoutParams.WRAP_CONTENT, 0);
				dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
				dataTitle.setTextColor(getResources().getColor(R.color.color2));
				dataTitle.setText("《反省日誌》");
				
				Diary[i] = new TextView(this);
				setLLParams(Diary[i], LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
				Diary[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
				Diary[i].setTextColor(getResources().getColor(R.color.color2));
				Diary[i].setText("");

				innerLayout.addView(dataTitle);
				innerLayout.addView(Diary[i]);
				mainLayout.addView(innerLayout);
			}
			
			//最終行(削除ボタン)
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0,getResources().getDimensionPixelSize(R.dimen.padding_large_dp),0);
			// Right gravity puts the delete button at the right edge of its row.
			innerLayout.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			
			deleteButton[i] = new Button(this);
			setLLParams(deleteButton[i], (int)(100.0f*scaled_density), (int)(25.0f*scaled_density), 0);
			// No tag is attached; onClick finds which entry was meant by comparing the view with
			// each deleteButton element.
			deleteButton[i].setOnClickListener(this);
			deleteButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			deleteButton[i].setTextColor(getResources().getColor(R.color.color2));
			deleteButton[i].setBackgroundResource(R.drawable.mybutton2);
			deleteButton[i].setText("削除");
			
			innerLayout.addView(deleteButton[i]);
			mainLayout.addView(innerLayout);
		}
	}
	
//表示系処理
	private void showData() {
		String bmi_jadge = "";
		// With no rows only the message and page number change, because the loop below does
		// nothing.
		if (data_num == 0) {
			Msg.setText("データが登録されていません♪");
		} else {
			Msg.setText("体重データを編集できます♪");
		}
		pageText.setText("page"+String.valueOf(page_no));
		
		//データの表示
		for (int i = 0; i < data_num; i++) {
			// Height is in cm, so it is divided by 100 before squaring, and the result is rounded
			// to one decimal. For 55.0 kg and 160.0 cm: 550/2.56 = 214.84, which rounds to 215 and
			// shows 21.5.
			float bmi = (Math.round(mama_log_weight[i]*10.0f /
					(mama_log_height[i]/100.0f * (mama_log_height[i]/100.0f)))) /10.0f;
			// Weight that gives a BMI of 22 at this height, rounded to one decimal. For 160.0 cm:
			// 22*1.6*1.6*10 = 563.2, which rounds to 563 and shows 56.3 kg.
			float std =  ((Math.round(22.0f * (mama_log_height[i]/100.0f) * (mama_log_height[i]/100.0f) * 10.0f)) /10.0f);
			// Three bands: below 18.5, 18.5 up to but not including 25.0, and 25.0 or more. The
			// example 21.5 falls in the middle band.
			if (bmi < 18.5) {
				bmi_jadge = "やせ";
		    } else if (18.5 <= bmi && bmi < 25.0) {
		    	bmi_jadge = "普通";
		    } else if (25.0 <= bmi) {
		    	bmi_jadge = "肥満";
		    }
			// Stored year, month and day are joined with the Japanese date suffixes, so 2 and 5
			// become month 2 and day 5 without zero padding.
			Date[i].setText(String.valueOf(mama_log_year[i])+"年"
														+String.valueOf(mama_log_month[i])+"月"+String.valueOf(mama_log_day[i])+"日");
			Height[i].setText(String.valueOf(mama_log_height[i])+"cm");
			Weight[i].setText(String.valueOf(mama_log_weight[i])+"kg");
			Bmi[i].setText(String.valueOf(bmi)+":"+bmi_jadge);
			Standard[i].setText(String.valueOf(std)+"kg");
			if(!"".equals(mama_log_diary[i])){
				Diary[i].setText(mama_log_diary[i]);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The loader exists here because onCreate always calls getAstaAd before the first
		// onResume.
		myIconLoader.startLoading();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Loading stops while the screen is hidden and restarts in onResume.
		myIconLoader.stopLoading();
		Log.v("D1_DEBUG", "onPause was called.");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("D1_DEBUG", "onDestroy was called.");
	}

	//ボタン発火
	public void onClick(View view) {

		//グラフボタンを押した場合
		if (view == graphButton) {
			// Request code 10 is not handled in onActivityResult, so coming back from the graph
			// leaves the list as it was.
			Intent intent = new Intent(this, D3.class);
			startActivityForResult(intent, 10);
		
		//記録ボタンを押した場合
		} else if (view == registButton) {
			// Only the first row returned is compared with today; a new record is allowed unless
			// that row's date is today's date.
			Cursor cursor = dbManeger.findAllMamaLog("0,1");
			if (cursor.getCount() == 0) {
				Intent intent = new Intent(this, D2.class);
				startActivityForResult(intent, 9);
			} else {
				cursor.moveToFirst();
				int l_year = cursor.getInt(cursor.getColumnIndex("year"));
				int l_month = cursor.getInt(cursor.getColumnIndex("month"));
				int l_day = cursor.getInt(cursor.getColumnIndex("day"));
				int now_year = Calendar.getInstance().get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so 1 is added to compare it with a 1-12 month
				// value.
				int now_month = Calendar.getInstance().get(Calendar.MONTH)+1;
				int now_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
				if (now_year == l_year && now_month == l_month && now_day == l_day) {
					showSimpleDialog("今日は記録済みです♪");
				} else {
					Intent intent = new Intent(this, D2.class);
					startActivityForResult(intent, 9);
				}
			}
			cursor.close();
		
		//戻るボタンを押した場合
		} else if (view == returnButton) {
			setResult(RESULT_OK);
			finish();
					
		} else if (view == minusButton) {
			// On page 1 the minus button does nothing.
			if(page_no>1){
				page_no --;
				loadData();
				setLayout();
				showData();
			}
		} else if (view == plusButton) {
			// Probes the next page before moving: on page 2 it asks for "10,5", and only a
			// non-empty result advances page_no, otherwise the last-page dialog is shown.
			Cursor cursor = dbManeger.findAllMamaLog((page_no*5)+","+String.valueOf(5));
			if (cursor.getCount() !=0) {
				page_no ++;
				loadData();
				setLayout();
				showData();	
			} else {
				showSimpleDialog("最終ページです♪");
			}
			cursor.close();
		
		//削除ボタンを押した場合
		} else {
			// Reached by any view that is none of the fixed buttons; it scans the current page's
			// delete buttons for a match.
			for (int i = 0; i < data_num; i++) {
				if (view == deleteButton[i]) {
					// Stored in a field because the positive-button listener runs after this
					// method returns.
					delete_id = i;
					AlertDialog.Builder ad;
					ad = new AlertDialog.Builder(this);
					ad.setIcon(R.drawable.icon);
					ad.setTitle("確認");
					ad.setMessage(mama_log_year[delete_id]+"年"+mama_log_month[delete_id]+"月"+mama_log_day[delete_id]+"日のデータを消去します。よろしいですか？");
					// After deletion the whole screen is rebuilt, including a fresh content view,
					// so getAstaAd has to re-register the new icon cells.
					ad.setPositiveButton("消去", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which_button) {
							deleteData();
							loadData();
							initLayout();
							setLayout();
							showData();
							getAstaAd();
						}
					});
					ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface di, int which_button) {
							//何もしない
						}
					});
					ad.create();
					ad.show();
				}
			}
		}
	}
	
	
	/**
	 * Information dialog with a single OK button that closes it and does nothing else.
	 */
	private void showSimpleDialog(String mg) {
		AlertDialog.Builder ad;
		ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage(mg);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface di, int which_button) {
				//何もしない
			}
		});
		ad.create();
		ad.show();
	}
	    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the record screen (request 9) reloads the current page;
		// other results leave the view unchanged.
		if(requestCode == 9 && resultCode == RESULT_OK){
			loadData();
			initLayout();
			setLayout();
			showData();
			getAstaAd();
		}
	}

	//データ削除処理
	private void deleteData() {
		// Deletes by the database id loaded for that slot, not by the on-screen index.
		dbManeger.deleteMamaLog(mama_log_id[delete_id]);
		// If the removed entry was the only one on a page after the first, the view steps back so
		// the reload does not land on an empty page; deleting from page 3 with one entry shows
		// page 2.
		if(page_no!=1 && data_num==1){
			page_no--;	
		}
	}

	//Layoutパラメータ設定
	private void setLLParams(View view, int rw, int rh, float weight) {
		// Every caller passes a weight of 0, so sizes come from the given width and height alone.
		view.setLayoutParams(new LinearLayout.LayoutParams(rw, rh, weight));
	}

	//コンフィグチェンジ
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the default handling runs; views are not rebuilt here.
		super.onConfigurationChanged(newConfig);
	}

	//メニュー作成
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the cases matched in onOptionsItemSelected.
		menu.add(0, 0, 0, "おすすめアプリ").setIcon(R.drawable.icon_app);
		menu.add(0, 1, 0, "ネット検索").setIcon(R.drawable.icon_search);
		return true;
	}
	
	//オプションアイテムを選んだ場合
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
        case 0:
        	// Opens the SDK's web view activity with the "type" extra set to "pr_list".
        	Intent intent0 = new Intent(this, WebViewActivity.class);
        	intent0.putExtra("type", "pr_list");
        	startActivity(intent0);
            break;
        case 1:
        	// Hands an ACTION_VIEW intent to whatever app handles web links.
        	Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
						startActivity(intent1);
            break;
        }
		// True is returned for every item, including ids other than 0 and 1.
		return true;
	}
	
	//アドビューズ実装
	private void getAstaAd(){
 		//★LoaderIdとActivityの組を一意にする
 		// initLayout inflates new icon cells, so each call after it joins them to the loader.
 		if (myIconLoader == null) {
 			// The loader is created once per activity instance; later calls reuse it and add the
 			// six icon cells of the current layout to it.
 			myIconLoader = new IconLoader<Integer>("YOUR_MEDIA_CODE", this);
 		}
		((IconCell) findViewById(R.id.astrsk1)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk2)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk3)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk4)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk5)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk6)).addToIconLoader(myIconLoader);
		//★アイコン読み込み間隔
		myIconLoader.setRefreshInterval(30);
	}

}
