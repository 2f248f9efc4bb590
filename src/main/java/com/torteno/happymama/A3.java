/*
 * Shows one baby's growth log as pages of five entries, each with its date, the age at that date,
 * height, weight, and edit and delete buttons. onCreate reads the baby id from the launching
 * Intent and loads the birthday and the log rows from DBManeger into parallel arrays. It then
 * builds and fills the page, in that order, because the page count needs the row count and the
 * views need the font sizes and density. Paging only rebuilds the views from the arrays, while
 * confirming a delete or returning from the edit screen with RESULT_OK reloads from the database
 * first. An icon ad loader is rebound after every rebuild and is started and stopped in onResume
 * and onPause.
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

/**
 * Handles the clicks of every button on the screen itself, telling them apart by object identity
 * in onClick.
 */
public class A3 extends Activity implements View.OnClickListener{
	//文字サイズ
	private float font_xx_small_sp,
	              font_x_small_sp,
	              font_small_sp,
	              font_medium_sp,
	              font_large_sp;
	//変数
	private float scaled_density;
	/**
	 * page_no is 1-based and survives rebuilds; total_pages and data_num are recomputed in
	 * setLayout, where data_num is the number of entries on the current page, from 0 to 5.
	 */
	private int baby_id,
	            baby_birthday_year,
	            baby_birthday_month,
	            baby_birthday_day,
	            log_num,
                delete_id,
                page_no = 1,
                total_pages,
                data_num;
	private String baby_name;
	//配列
	private int[] log_id,
	      log_year,
	      log_month,
	      log_day,
	      age_year,
	      age_month,
	      age_day;
	/**
	 * Parallel arrays indexed by a log's position in the query result; the entry in row i of page
	 * p sits at index (p - 1) * 5 + i, and the age arrays are filled only for rows that have been
	 * shown.
	 */
	private float[] log_height,
	        log_weight;
	//オブジェクト
	private DBManeger dbManeger;
	//レイアウト
	private LinearLayout mainLayout,
	                     innerLayout;
	//ビュー
	private TextView[] Date,
	                   Age,
	                   Height,
	                   Weight;
	/**
	 * Looked up again on every setLayout call, because setContentView inflates a new view tree
	 * each time.
	 */
	private TextView Msg,
	                 dataTitle,
	                 pageText;
	private ImageButton minusButton,
	                    plusButton;
	private ImageView spLine;
	/**
	 * updateButton and deleteButton hold the current page's buttons in row order, so row i maps
	 * back to log index (page_no - 1) * 5 + i.
	 */
	private Button graphButton,
	               registButton,
	               returnButton,
	               updateButton[],
	               deleteButton[];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    //Intentからbaby_idを取得
	    baby_id =  getIntent().getExtras().getInt("BABY_ID");
	    //DataBaseManegerオブジェクトの作成
	    dbManeger = new DBManeger(this);
	    //配列オブジェクトの生成
	    Date = new TextView[5];
	    Age = new TextView[5];
	    Height = new TextView[5];
	    Weight = new TextView[5];
	    updateButton = new Button[5];
	    deleteButton = new Button[5];
	    // The log arrays hold 100 entries, which matches the 100-entry limit that the register
	    // button enforces through log_num.
	    log_id = new int[100];
	    log_year = new int[100];
	    log_month = new int[100];
	    log_day = new int[100];
	    log_height = new float[100];
	    log_weight = new float[100];
	    age_year = new int[100];
	    age_month = new int[100];
	    age_day = new int[100];
	    //スクリーンの設定
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Keeps the display awake while this activity is in front; the title-bar request above
		// must come before setContentView in setLayout, and the call order here satisfies that.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//ユーザーデータ、赤ちゃんログデータの読み込み
		loadData();
		//密度、文字サイズの取得
		getResData();
		//レイアウトの設定
		setLayout();
		//データの表示
		showData();
		//アイコン広告の設定
		getAstaAd();
	}
	
	//ユーザーデータ、赤ちゃんログデータの読み込み
	private void loadData(){
		//ユーザーデータの読み込み
		Cursor cursor = dbManeger.findUser( baby_id );
		// Only the first row of the user query is read; the name and birthday come from its name,
		// year, month and day columns.
		cursor.moveToFirst();
		baby_name = cursor.getString( cursor.getColumnIndex("name") );
		baby_birthday_year = cursor.getInt( cursor.getColumnIndex("year") );
		baby_birthday_month = cursor.getInt( cursor.getColumnIndex("month") );
		baby_birthday_day = cursor.getInt( cursor.getColumnIndex("day") );
		cursor.close();
		//赤ちゃんログデータの読み込み
		cursor = dbManeger.findBabyLogByUser( baby_id );
		// log_num takes the full row count, which later drives the paging and the 100-entry limit
		// on registering.
		log_num = cursor.getCount();
		cursor.moveToFirst();
		for( int i=0; i < log_num; i++ ){
			log_id[i] = cursor.getInt( cursor.getColumnIndex("_id") );
			log_year[i] = cursor.getInt( cursor.getColumnIndex("year") );
			log_month[i] = cursor.getInt( cursor.getColumnIndex("month") );
			log_day[i] = cursor.getInt( cursor.getColumnIndex("day") );
			log_height[i] = cursor.getFloat( cursor.getColumnIndex("height") );
			log_weight[i] = cursor.getFloat( cursor.getColumnIndex("weight") );
			cursor.moveToNext();
		}
		cursor.close();
	}
	
	//密度、文字サイズの取得
	private void getResData(){
		//密度の取得
		DisplayMetrics Metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics( Metrics );
		// scaledDensity turns fixed sizes such as 50 or 80 into pixels for the label widths and
		// button sizes built in setLayout.
		scaled_density = Metrics.scaledDensity;
		//文字サイズの取得
		font_xx_small_sp = getResources().getDimension( R.dimen.font_xx_small_sp );
		// getDimension returns values already converted to pixels, which is why every setTextSize
		// call uses COMPLEX_UNIT_PX.
		font_x_small_sp = getResources().getDimension( R.dimen.font_x_small_sp );
		font_small_sp = getResources().getDimension( R.dimen.font_small_sp );
		font_medium_sp = getResources().getDimension( R.dimen.font_medium_sp );
		font_large_sp = getResources().getDimension( R.dimen.font_large_sp );
	}
	
	//レイアウトの設定
	private void setLayout(){
	    //レイアウトの設定
		setContentView( R.layout.a3 );
		//ビューの取得
		Msg = (TextView) findViewById( R.id.msg );
		pageText = (TextView) findViewById( R.id.page_text );
		graphButton = (Button) findViewById( R.id.graph_button );
		registButton = (Button) findViewById( R.id.regist_button );
		returnButton = (Button) findViewById( R.id.return_button );
		minusButton = (ImageButton) findViewById( R.id.minus_button );
		plusButton = (ImageButton) findViewById( R.id.plus_button );
		//リスナの設定
		graphButton.setOnClickListener( this );
		registButton.setOnClickListener( this );
		returnButton.setOnClickListener( this );
		minusButton.setOnClickListener( this );
		plusButton.setOnClickListener( this );
		//動的レイアウトの設定
		mainLayout = (LinearLayout) findViewById( R.id.main_layout );
		//ページの計算
		if( log_num == 0 ){
			// With no logs there is still one page, so the label reads 1/1 and data_num comes out
			// 0.
			total_pages = 1;
		}else{
			// (log_num - 1) / 5 is integer division, so it is already floored before Math.ceil
			// sees it: 5 logs give 4 / 5 = 0 and one page, 6 logs give 5 / 5 = 1 and two pages,
			// and 12 logs give 11 / 5 = 2 and three pages.
			total_pages = (int) Math.ceil( ( log_num - 1 ) / 5 ) + 1;
		}
		if( page_no == total_pages ){
			// Only the last page can be short; with 12 logs on page 3 this gives 12 - 2 * 5 = 2
			// entries, and with no logs it gives 0 - 0 = 0.
			data_num = log_num - ( total_pages - 1 ) * 5;
		}else{
			data_num = 5;
		}
		// Each entry adds five horizontal rows to mainLayout: date, age, height, weight, then the
		// right-aligned edit and delete buttons. The text is left blank here and filled in by
		// showData.
		for( int i=0; i < data_num; i++ ){
			//日付表示レイアウトの設定
			innerLayout = new LinearLayout( this );
			setLLParams( innerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			innerLayout.setOrientation( LinearLayout.HORIZONTAL );
		    innerLayout.setPadding( getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0, getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0 );
		    innerLayout.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
			//日付表示ビューの設定
			Date[i] = new TextView( this );
			setLLParams( Date[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			Date[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_medium_sp );
			Date[i].setTextColor( getResources().getColor( R.color.color1 ) );
			Date[i].setBackgroundResource( R.color.color2 );
			Date[i].setText( "" );
			//日付表示レイアウトへの追加
			innerLayout.addView( Date[i] );
			mainLayout.addView( innerLayout );
			
			//月齢表示レイアウトの設定
			innerLayout = new LinearLayout( this );
			setLLParams( innerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			innerLayout.setOrientation( LinearLayout.HORIZONTAL );
		    innerLayout.setPadding( getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0, getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0 );
		    innerLayout.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
			//表題ビューの設定
			dataTitle = new TextView( this );
			// The label column is 50 scaled pixels wide, so the values in the age, height and
			// weight rows line up.
			setLLParams( dataTitle, (int) (50 * scaled_density) , LayoutParams.WRAP_CONTENT, 0 );
			dataTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			dataTitle.setTextColor( getResources().getColor( R.color.color2 ) );
			dataTitle.setText( "《月齢》" );
			//月齢表示ビューの設定
			Age[i] = new TextView( this );
			setLLParams( Age[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			Age[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			Age[i].setTextColor( getResources().getColor( R.color.color2 ) );
			Age[i].setText( "" );
			//月齢表示レイアウトへの追加
			innerLayout.addView( dataTitle );
			innerLayout.addView( Age[i] );
			mainLayout.addView( innerLayout );
			
			//身長表示レイアウトの設定
			innerLayout = new LinearLayout( this );
			setLLParams( innerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			innerLayout.setOrientation( LinearLayout.HORIZONTAL );
		    innerLayout.setPadding( getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0, getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0 );
		    innerLayout.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
		    //表題ビューの設定
			dataTitle = new TextView( this );
			setLLParams( dataTitle, (int) (50 * scaled_density) , LayoutParams.WRAP_CONTENT, 0 );
			dataTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			dataTitle.setTextColor( getResources().getColor( R.color.color2 ) );
			dataTitle.setText( "《身長》" );
			//身長表示ビューの設定
			Height[i] = new TextView( this );
			setLLParams( Height[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			Height[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			Height[i].setTextColor( getResources().getColor( R.color.color2 ) );
			Height[i].setText( "" );
			//身長表示レイアウトへの追加
			innerLayout.addView( dataTitle );
			innerLayout.addView( Height[i] );
			mainLayout.addView( innerLayout );
			
			//体重表示レイアウトの設定
			innerLayout = new LinearLayout( this );
			setLLParams( innerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			innerLayout.setOrientation( LinearLayout.HORIZONTAL );
		    innerLayout.setPadding( getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0, getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0 );
		    innerLayout.setGravity( Gravity.CENTER_VERTICAL | Gravity.LEFT );
		    //表題ビューの設定
			dataTitle = new TextView( this );
			setLLParams( dataTitle, (int) (50 * scaled_density) , LayoutParams.WRAP_CONTENT, 0 );
			dataTitle.setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			dataTitle.setTextColor( getResources().getColor( R.color.color2 ) );
			dataTitle.setText( "《体重》" );
			//体重表示ビューの設定
			Weight[i] = new TextView( this );
			setLLParams( Weight[i], LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			Weight[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			Weight[i].setTextColor( getResources().getColor( R.color.color2 ) );
			Weight[i].setText( "" );
			//体重表示レイアウトへの追加
			innerLayout.addView( dataTitle );
			innerLayout.addView( Weight[i] );
			mainLayout.addView( innerLayout );
			
			//編集削除ボタンレイアウトの設定
			innerLayout = new LinearLayout( this );
			setLLParams( innerLayout, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0 );
			innerLayout.setOrientation( LinearLayout.HORIZONTAL );
		    innerLayout.setPadding( getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0, getResources().getDimensionPixelSize( R.dimen.padding_large_dp ), 0 );
		    innerLayout.setGravity( Gravity.CENTER_VERTICAL | Gravity.RIGHT );
			//編集ボタンの設定
			updateButton[i] = new Button( this );
			setLLParams( updateButton[i], (int) (80 * scaled_density), (int) (30 * scaled_density), 0 );
			// The listener is this activity, and onClick finds the row by comparing the clicked
			// view against updateButton[i] and deleteButton[i].
			updateButton[i].setOnClickListener( this );
			updateButton[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			updateButton[i].setTextColor( getResources().getColor( R.color.color2 ) );
			updateButton[i].setBackgroundResource( R.drawable.mybutton2 );
			updateButton[i].setText( "編集" );
			//削除ボタンの設定
			deleteButton[i] = new Button( this );
			setLLParams( deleteButton[i], (int) (80 * scaled_density), (int) (30 * scaled_density), 0 );
			deleteButton[i].setOnClickListener( this );
			deleteButton[i].setTextSize( TypedValue.COMPLEX_UNIT_PX, font_small_sp );
			deleteButton[i].setTextColor( getResources().getColor( R.color.color2 ) );
			deleteButton[i].setBackgroundResource( R.drawable.mybutton2 );
			deleteButton[i].setText( "削除" );
			//編集削除ボタンレイアウトへの追加
			innerLayout.addView( updateButton[i] );
			innerLayout.addView( deleteButton[i] );
			mainLayout.addView( innerLayout );
		}
	}
	//データの表示
	private void showData(){
		// data_num is 0 only when there are no logs at all, since every page but the last holds
		// five entries and the last holds at least one.
		if( data_num == 0 ){
			Msg.setText("データが登録されていません♪");
		}else{
			Msg.setText("最大100件分の記録が可能です♪");
		}
		// Shows the 1-based page and the page count, for example 2/3.
		pageText.setText( String.valueOf( page_no ) + "/" + String.valueOf( total_pages ) );
		for( int i=0; i < data_num; i++ ){
			// j is the entry's position among all logs; row 3 of page 2 gives j = (2 - 1) * 5 + 3
			// = 8.
			int j = ( page_no - 1 ) * 5 + i;
			// A log date with any zero part gets an age of 0 years, 0 months and 0 days instead of
			// a difference from the birthday.
			if( log_year[j] != 0 && log_month[j] != 0 && log_day[j] != 0 ){
				age_year[j] = log_year[j] - baby_birthday_year;
				age_month[j] = log_month[j]- baby_birthday_month;
				age_day[j] = log_day[j] - baby_birthday_day;
			}else{
				age_year[j] = 0;
				age_month[j] = 0;
				age_day[j] = 0;
			}
			//日の計算
			if( age_day[j] < 0 ){
				// A negative day borrows the length of the month before the log date. Born January
				// 31 and logged March 10, 2011 gives 10 - 31 = -21, then -21 + 28 = 7 days, and the
				// month count drops from 2 to 1.
				Calendar before = Calendar.getInstance();
				// Calendar months count from 0, so log_month - 2 selects the month before the log
				// month; for a January log this is -1, which the default lenient Calendar rolls
				// back to December of the previous year.
				before.set( log_year[j], log_month[j] - 2, 1 );
				age_day[j] += before.getActualMaximum( Calendar.DAY_OF_MONTH );
				age_month[j]--;
			}
			//月の計算
			if( age_month[j] < 0 ){
				// A negative month borrows a year: born November 2010 and logged February 2011
				// gives 2 - 11 = -9, which becomes 3 months, and 1 - 1 = 0 years.
				age_month[j] += 12;
				age_year[j]--;
			}
			Date[i].setText( String.valueOf( log_year[j] ) + "年" + String.valueOf( log_month[j] ) + "月" + String.valueOf( log_day[j] ) + "日" );
			Age[i].setText( String.valueOf( age_year[j] ) + "歳" + String.valueOf( age_month[j] ) + "ヶ月" + String.valueOf( age_day[j] ) + "日" );
			Height[i].setText( String.valueOf( log_height[j] ) + "cm" );
			Weight[i].setText( String.valueOf( log_weight[j] ) + "kg" );
		}
		
	}
	
	//アイコン広告の読み込み開始
	public void onResume(){
		// The loader exists by now because onCreate calls getAstaAd before the first onResume.
		super.onResume();
		myIconLoader.startLoading();
	}
	public void onPause() {
		super.onPause();
		// Stops icon loading while the activity is not in front; onResume starts it again.
		myIconLoader.stopLoading();
		Log.v("A3_DEBUG", "onPause was called.");
	}

	public void onDestroy() {
		super.onDestroy();
		Log.v("A3_DEBUG", "onDestroy was called.");
	}

	//ボタンのクリック処理
	public void onClick( View v ){
		//グラフ画面を開く
		if( v == graphButton ){
			Intent intent = new Intent( this, A5.class );
			intent.putExtra( "BABY_ID", baby_id );
			// Request code 4 is not handled in onActivityResult, so returning from the graph
			// screen leaves the list as it is.
			startActivityForResult( intent, 4 );
		//赤ちゃんログ登録画面を開く
		}else if( v == registButton ){
			// Registration stops at 100 logs because loadData stores its rows in arrays of that
			// size.
			if( log_num != 100 ){
				Intent intent = new Intent( this, A4.class );
				intent.putExtra( "BABY_ID", baby_id );
				// -1 is passed in place of an existing log id, while the edit buttons pass the
				// real id; both use request code 3, so onActivityResult reloads after either one.
				intent.putExtra( "LOG_ID", -1 );
				startActivityForResult( intent, 3 );
			}else{
				showSimpleDialog( "最大100件です♪" );
			}
		//前の画面に戻る
		}else if( v == returnButton ){
			setResult( RESULT_OK );
			finish();
		//ページ表示の変更
		}else if( v == minusButton ){
			// A page change rebuilds and refills the views from the arrays already loaded, without
			// a database query; getAstaAd then rebinds the icon cells of the new layout.
			if( page_no > 1){
				page_no--;
				setLayout();
				showData();
				getAstaAd();
			}
		//ページ表示の変更
		}else if( v == plusButton ){
			if( page_no < total_pages ){
				page_no++;
				setLayout();
				showData();
				getAstaAd();
			}
		}else{
		// Any other view is matched against the current page's edit and delete buttons, which are
		// recreated on every setLayout.
		for( int i=0; i < data_num; i++ ){
			//赤ちゃんログを更新する
			if( v == updateButton[i] ){
				Intent intent = new Intent( this, A4.class );
				intent.putExtra( "BABY_ID", baby_id );
				intent.putExtra( "LOG_ID", log_id[( page_no-1 )*5+i] );
				startActivityForResult( intent, 3 );
			}
			//赤ちゃんログを削除する
			if( v == deleteButton[i] ){
				// The index is kept in a field because the dialog's button callback runs later,
				// and deleteData reads it there.
				delete_id = ( page_no-1 )*5+i;
				AlertDialog.Builder ad = new AlertDialog.Builder( this );
				ad.setIcon( R.drawable.icon );
				ad.setTitle( "確認" );
				ad.setMessage( log_year[delete_id] + "年" + log_month[delete_id] + "月" + log_day[delete_id] + "日のデータを消去します。よろしいですか？" );
				ad.setPositiveButton( "消去", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which_button) {
						// Deletes first, then reloads so that log_num and the arrays drop the
						// removed row, then rebuilds the pages from the new count.
						deleteData();
						loadData();
						setLayout();
						showData();
						getAstaAd();
					}
				});
				ad.setNegativeButton( "キャンセル", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which_button) {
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
	 * Shows mg in a dialog whose only button closes it.
	 */
	private void showSimpleDialog( final String mg ){
		AlertDialog.Builder ad = new AlertDialog.Builder( this );
		ad.setIcon( R.drawable.icon );
		ad.setTitle( "確認" );
		ad.setMessage( mg );
		ad.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which_button) {
				//何もしない
			}
		});
		ad.create();
		ad.show();
	}
	//startActivityForResult()の結果
	protected void onActivityResult( int requestCode, int resultCode, Intent data ){
		//赤ちゃんログ編集画面からの返事
		if( requestCode == 3 && resultCode == RESULT_OK ){
			// Only a RESULT_OK reply to request code 3 reloads; any other reply keeps the current
			// page unchanged.
			loadData();
			setLayout();
			showData();
			getAstaAd();
		}
	}
	//赤ちゃんログの削除
	private void deleteData(){
		// The database row is removed by its _id, looked up through the stored position delete_id.
		dbManeger.deleteBabyLog( log_id[delete_id] );
		// When the deleted row was the only one on a later page, the page number steps back so it
		// stays within the new total. For example, with 6 logs and page 2 showing 1 entry,
		// deleting it leaves 5 logs, one page, and page_no 1.
		if( page_no != 1 && data_num == 1 ){
			page_no--;
		}
	}
	
	/**
	 * Gives a view LinearLayout parameters; every caller passes weight 0.
	 */
	private void setLLParams( View view, int width, int height, float weight ){
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( width, height, weight );
		view.setLayoutParams( lp );
	}
	
//	画面の向きを変更した時
	public void onConfigurationChanged( final Configuration newConfig ){
		// Only passes the change to the base class; nothing is rebuilt here.
		super.onConfigurationChanged( newConfig );
	}
	
// オプションテーブル(ｽｸﾘｰﾝ一番下に出てくる、ﾎｰﾑ、検索とかのボタン)作成
	public boolean onCreateOptionsMenu( final Menu menu ){
		super.onCreateOptionsMenu( menu );
		// The item ids 0 and 1 given here are the cases that onOptionsItemSelected switches on.
		menu.add( Menu.NONE, 0, Menu.NONE, "おすすめアプリ" )
		.setIcon( R.drawable.icon_app );		
		menu.add( Menu.NONE, 1, Menu.NONE, "ネット検索" )
		.setIcon( R.drawable.icon_search );
		return true;
	}
	
// オプションボタン(menuボタン)イベント処理
	public boolean onOptionsItemSelected( final MenuItem item ){
		Intent intent;
		switch ( item.getItemId() ){
		case 0:
			// Item 0 opens the library's WebViewActivity with type pr_list.
			intent = new Intent( this, WebViewActivity.class );
			intent.putExtra( "type", "pr_list" );
			startActivity( intent );
			break;
		case 1:
			// Item 1 passes a search page address to whatever app handles ACTION_VIEW.
			intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "http://smart-search.jp/?fr=YOUR_PARTNER_ID" ) );
			startActivity( intent );
			break;
		}
		// Returns true for every item, including ids other than 0 and 1.
		return true;
	}
	
// アイコン広告の設定
	private IconLoader<Integer> myIconLoader;
	private void getAstaAd(){
		// The null check means the loader is created only once per activity instance. Each
		// setLayout inflates new icon cells, so it is followed by this call to join them.
		if( myIconLoader == null ){
			myIconLoader = new IconLoader<Integer>( "YOUR_MEDIA_CODE", this );
		}
		((IconCell) findViewById( R.id.astrsk1 )).addToIconLoader( myIconLoader );
		((IconCell) findViewById( R.id.astrsk2 )).addToIconLoader( myIconLoader );
		((IconCell) findViewById( R.id.astrsk3 )).addToIconLoader( myIconLoader );
		((IconCell) findViewById( R.id.astrsk4 )).addToIconLoader( myIconLoader );
		((IconCell) findViewById( R.id.astrsk5 )).addToIconLoader( myIconLoader );
		((IconCell) findViewById( R.id.astrsk6 )).addToIconLoader( myIconLoader );
		myIconLoader.setRefreshInterval(30);
	}
}
