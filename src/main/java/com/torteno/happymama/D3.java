/*
 * Hosts the mother's weight graph and lets the user widen or narrow the shown period in 30-day
 * steps between 30 and 360 days. onCreate reads the screen's scaled density first, passes it into
 * a new D3View added to the view_layout container, and wires the minus, plus and return buttons.
 * Each period change is copied into d3View.data_period and followed by invalidate, so the view
 * redraws with the new window over the rows it already holds; nothing is read from the database
 * again. Ad icons come from an IconLoader started in onResume and stopped in onPause.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

/**
 * ママの体重推移のグラフページです
 */
public class D3 extends Activity implements View.OnClickListener {
	/* ADG用のIconLoaderの準備 */
	private IconLoader<Integer> myIconLoader;

	/* オブジェクトの定義 */
	private TextView Msg;
	private TextView dataPeriod;
	private ImageButton plusButton, minusButton;
	private Button returnButton;

	/* 変数の定義 */
	private float scaled_density;
	private float font_small_sp, font_medium_sp, font_large_sp;
	/**
	 * Current window in days; the buttons only ever move it between 30 and 360 in steps of 30, and
	 * D3View's own field starts at the same 30.
	 */
	private int data_period = 30;
	private D3View d3View;
	private LinearLayout viewLayout;

	/* onCreate時に最初に読まれる */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must run before D3View is built below, since the view takes scaled_density in its
		// constructor; it only reads the display and resources, so it can come before
		// setContentView.
		getResData();
		setContentView(R.layout.d3);

		/* オブジェクトの取得 */
		Msg = (TextView) this.findViewById(R.id.msg);
		Msg.setText("ママの体重推移を表示します♪");		
		dataPeriod = (TextView) this.findViewById(R.id.data_period);
		dataPeriod.setText("直近" + data_period + "日間");
		viewLayout = (LinearLayout) this.findViewById(R.id.view_layout);		
		// The view is created in code rather than from the layout so it can be given the density.
		d3View = new D3View(this, scaled_density);
		viewLayout.addView(d3View);		
		minusButton = (ImageButton) this.findViewById(R.id.minus_button);
		plusButton = (ImageButton) this.findViewById(R.id.plus_button);
		returnButton = (Button) this.findViewById(R.id.return_button);
		minusButton.setOnClickListener(this);
		plusButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);		

		/* ASTA広告取得 */
		getAstaAd();
	}

	/* 画面密度と、dimen.xmlに記述されたリソースのsp値中身を取得 */
	private void getResData() {
		DisplayMetrics Metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Metrics);
		scaled_density = Metrics.scaledDensity;
		font_small_sp = getResources().getDimension(R.dimen.font_small_sp);
		font_medium_sp = getResources().getDimension(R.dimen.font_medium_sp);
		font_large_sp = getResources().getDimension(R.dimen.font_large_sp);		
	}

	/* ボタンが押された時の処理 */
	public void onClick(View v) {

		if(v == minusButton) {
			// 30 is the floor: a press at 60 gives 30, and a press at 30 shows the dialog instead.
			if(data_period > 30) {
				data_period -= 30;
				dataPeriod.setText("直近" + data_period + "日間");
				// The view reads this field in drawGraph and drawBackground; invalidate schedules
				// onDraw, so axis labels and points change together.
				d3View.data_period = data_period;
				d3View.invalidate();
			} else {
				showSimpleDialog("30日未満は設定できません♪");
			}			
		} else if(v == plusButton) {
			// 360 is the ceiling: a press at 330 gives 360, and a press at 360 shows the dialog
			// instead.
			if(data_period < 360) {
				data_period += 30;
				dataPeriod.setText("直近" + data_period + "日間");
				d3View.data_period = data_period;
				d3View.invalidate();
			} else {
				showSimpleDialog("360日超は設定できません♪");
			}				
		}		
		// Checked apart from the period buttons; it ends the screen with RESULT_OK.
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

	/* LinearLayout.LayoutParamsのセット */
	private void setLLParams(View v, int width, int height, float weight) {
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(width, height, weight);
		v.setLayoutParams(llParams);
	}

	/* Resumeとなった場合に読まれる */
	@Override
	public void onResume() {
		super.onResume();
		// myIconLoader is made by getAstaAd in onCreate, which runs before onResume, so it is
		// non-null here.
		myIconLoader.startLoading();
	}

	/* Pauseとなった場合に読まれる */
	@Override
	public void onPause() {
		super.onPause();
		myIconLoader.stopLoading();
		Log.v("D3_DEBUG", "onPause was called.");
	}

	/* Activityが破棄される場合に読まれる */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("D3_DEBUG", "onDestroy was called.");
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
		menu.add(0, 0, 0, "おすすめアプリ").setIcon(R.drawable.icon_app);
		menu.add(0, 1, 0, "ネット検索").setIcon(R.drawable.icon_search);
		return true;
	}

	/* メニューキーを押した時の動作(メニュー選択時の処理) */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		Intent intent;		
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
