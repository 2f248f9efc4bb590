/*
 * Shows one baby's record screen: the name heading plus an A5View added into a container, with a
 * return button and the same icon loader setup as the record entry screen. onCreate reads the baby
 * id, loads the name and screen metrics before inflating the layout, then builds the heading and
 * A5View. The return button ends the screen with RESULT_OK. The loader made in getAstaAd is
 * started in onResume and stopped in onPause.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class A5 extends Activity implements View.OnClickListener {
	/**
	 * Used both to look up the name and to build the A5View.
	 */
	private int baby_id = 0;
	private DBManeger dbManeger;

	// Local用自己参照変数
	// ベビー情報
	private String baby_name;
	// 端末情報
	private float scaled_density;
	private float font_small_sp;
	private float font_medium_sp;
	private float font_large_sp;

	// Layout用自己参照変数
	private TextView Msg;
	private LinearLayout viewLayout;
	private Button returnButton;
	private A5View a5View;
	
	// iconLoader
	private IconLoader<Integer> myIconLoader;
	
	/**
	 * loadData and getResData run before setContentView because neither needs views, and
	 * scaled_density must be set before the A5View constructor below reads it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    // BABY_IDの読み込み
		Bundle extras = getIntent().getExtras();
		// A missing key gives 0 from Bundle.getInt.
		baby_id = extras.getInt("BABY_ID");

		// DataBaseの準備
		dbManeger = new DBManeger(this);

		// LeyoutをXMLより読み込む
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// baby情報LOAD
		loadData();
		// Resourceより端末情報・フォントサイズを読み込む
		getResData();

		setContentView(R.layout.a5);

		// Layout部品の取得、リスナーの登録
		Msg = (TextView) findViewById(R.id.msg);
		String small_name = baby_name + "ちゃんの記録";
		Msg.setText(small_name);

		returnButton = (Button) findViewById(R.id.return_button);
		returnButton.setOnClickListener(this);

		// 記録ボードのLL
		viewLayout = (LinearLayout) findViewById(R.id.view_layout);
		// Built in code with this activity as context, then added as a child of the view_layout
		// container.
		a5View = new A5View(this, scaled_density, baby_id);
		viewLayout.addView(a5View);

		// Astalab Ad
		getAstaAd();
	}

	// **************
	// ベビー情報を
	// 読み込み
	// **************
	private void loadData() {
		// Babys' DataBase Load
		Cursor cursor = dbManeger.findUser(baby_id);
		// Reads assume findUser returns at least one row.
		cursor.moveToFirst();
		baby_name = cursor
				.getString(cursor.getColumnIndex("name"));
		cursor.close();

	}

	// ************
	// 静的リソース
	// ************
	private void getResData() {
		// 端末の読み込み
		DisplayMetrics Metrics = new DisplayMetrics();
		// getMetrics fills the object in place; scaledDensity is the display density multiplied by
		// the user's font scale.
		getWindowManager().getDefaultDisplay().getMetrics(Metrics);
		scaled_density = Metrics.scaledDensity;

		// Resourceよりフォントの読み込み
		font_small_sp = getResources().getDimension(R.dimen.font_small_sp);
		font_medium_sp = getResources().getDimension(R.dimen.font_medium_sp);
		font_large_sp = getResources().getDimension(R.dimen.font_large_sp);
	}

	// *************
	// ClickListener
	// *************
	public void onClick(View v) {
		// 戻る
		if (v == returnButton) {
			// Only the return button is registered, so this is the only click handled.
			setResult(RESULT_OK);
			finish();
		}
	}

	// *********
	// LLの生成
	// *********
	private void setLLParams(View v, int width, int height, float weight) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				width, height, weight);
		v.setLayoutParams(layoutParams);
	}

	// ********
	// 復活処理
	// ********
	public void onResume() {
		super.onResume();
		// Paired with stopLoading in onPause; the loader exists because getAstaAd ran in onCreate.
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
	// 終了時のログ出力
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

		// Ids 0 and 1 match the items added in onCreateOptionsMenu; any other id still returns
		// true.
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
			intent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://search.example/?fr=partner"));
			startActivity(intent);
			break;

		default:
			break;
		}
		return true;
	}
	
	// *********************
	// Ast+Lab icon Loader
	// *********************
	private void getAstaAd() {
		// Guards against wiring the six icon cells into a second loader if this method is called
		// again.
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

			myIconLoader.setRefreshInterval(30);
		}
	}
}
