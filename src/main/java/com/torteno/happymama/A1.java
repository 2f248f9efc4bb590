/*
 * Lists up to three registered babies from the local database and lets the user add one, open
 * per-baby screens, or delete a baby with its log data. On creation it runs a fixed chain.
 * loadData reads rows into parallel arrays, and getResData reads the screen density and font
 * sizes. setLayout then inflates the base layout and appends rows of views for each baby, showData
 * fills in their text, and getAstaAd attaches the icon ad cells. The order matters because each
 * step reads fields set by the one before it. A confirmed delete, or a successful return from the
 * registration request, repeats the loadData, setLayout, showData, getAstaAd chain and rebuilds
 * the screen from scratch.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

/**
 * Acts as its own click listener, so every button on the screen, including the ones created in
 * code, goes to onClick, which tells them apart by reference.
 */
public class A1 extends Activity implements View.OnClickListener {
	//data
	private int baby_num;
	/**
	 * Parallel arrays indexed by cursor row position, where slot i of each array describes the
	 * same baby. baby_id holds the database key used for deletion and passed to other screens as
	 * BABY_ID.
	 */
	private int[] baby_id;
	private String[] baby_name;
	private int[] baby_birthday_year;
	private int[] baby_birthday_month;
	private int[] baby_birthday_day;
	private int[] baby_sex;
	private float[] birth_height;
	private float[] birth_weight;
	private int[] log_num;
	/**
	 * Array index, not the database key, of the baby picked for deletion. It is set when a delete
	 * button is pressed and read by deleteData only after the user confirms.
	 */
	private int delete_id;
	//view
	private Button registButton;
	private Button returnButton;
	private TextView Msg;
	private LinearLayout mainLayout;
	/**
	 * Scratch references reused for every row while building; after setLayout only the per-baby
	 * view arrays keep rows reachable.
	 */
	private LinearLayout innerLayout;
	private TextView dataTitle;
	/**
	 * Three slots each, matching the data arrays; only indices below baby_num belong to the
	 * current layout.
	 */
	private TextView[] babyName;
	private TextView[] babyBirthday;
	private TextView[] babySex;
	private TextView[] birthHeight;
	private TextView[] birthWeight;
	private Button[] graphButton;
	private Button[] growthButton;
	private Button[] deleteButton;
	private ImageView spLine;
	//other
	private DBManeger dbManeger;
	/**
	 * Multiplier for sizes given in code, taken from the display metrics in getResData.
	 */
	private float scaled_density;
	//fonts
	private float font_xx_small_sp;
	private float font_x_small_sp;
	private float font_small_sp;
	private float font_medium_sp;
	private float font_large_sp;
	//AD
    private IconLoader<Integer> myIconLoader;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//メンバの初期化
		baby_id = new int[3];
		baby_name = new String[3];
		baby_birthday_year = new int[3];
		baby_birthday_month = new int[3];
		baby_birthday_day = new int[3];
		baby_sex = new int[3];
		birth_height = new float[3];
		birth_weight = new float[3];
		log_num = new int[3];
		babyName = new TextView[3];
		babyBirthday = new TextView[3];
		babySex = new TextView[3];
		birthHeight = new TextView[3];
		birthWeight = new TextView[3];
		graphButton = new Button[3];
		growthButton = new Button[3];
		deleteButton = new Button[3];
		// The database helper must exist before loadData queries through it. The no-title request
		// must come before setContentView inside setLayout, as Android requires, and the later
		// steps run in dependency order.
		dbManeger = new DBManeger(this);
		//タイトルバーを消す記述
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//画面スリープを無効にする指定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		//データの読み込み
		loadData();
		//リソースの取得
		getResData();
		//layout設定
		setLayout();
		//data表示
		showData();
		//広告の設定
		getAstaAd();
	}
	
	/**
	 * Sets baby_num to the row count from findAllUser and copies each row into the arrays. With an
	 * empty table the count is 0, moveToFirst finds no row, and the loop never runs. The arrays
	 * have three slots, and the register button refuses a fourth baby from this screen.
	 */
	private void loadData(){
		Cursor cursor = dbManeger.findAllUser();
		baby_num = cursor.getCount();//babyの数を取得
		cursor.moveToFirst();//カーソルを先頭の列に合わせる
		for(int i=0; i < baby_num; i++){
			// Columns are looked up by name on each pass, and moveToNext at the end of the loop
			// moves to the row for index i+1.
			baby_id[i] = cursor.getInt(cursor.getColumnIndex("_id"));
			baby_name[i] = cursor.getString(cursor.getColumnIndex("name"));
			baby_birthday_year[i] = cursor.getInt(cursor.getColumnIndex("year"));
			baby_birthday_month[i] = cursor.getInt(cursor.getColumnIndex("month"));
			baby_birthday_day[i] = cursor.getInt(cursor.getColumnIndex("day"));
			baby_sex[i] = cursor.getInt(cursor.getColumnIndex("sex"));
			birth_height[i] = cursor.getFloat(cursor.getColumnIndex("birth_height"));
			birth_weight[i] = cursor.getFloat(cursor.getColumnIndex("birth_weight"));
			cursor.moveToNext();
		}
		cursor.close();//カーソルを閉じる
	}

	/**
	 * scaledDensity is density multiplied by the user's font scale, so every width derived from it
	 * grows with the system font setting.
	 */
	private void getResData(){
		DisplayMetrics Metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Metrics);
		scaled_density = Metrics.scaledDensity;
		// getDimension returns the resource already converted to pixels as a float.
		font_xx_small_sp = getResources().getDimension(R.dimen.font_xx_small_sp);
		font_x_small_sp = getResources().getDimension(R.dimen.font_x_small_sp);
		font_small_sp = getResources().getDimension(R.dimen.font_small_sp);
		font_medium_sp = getResources().getDimension(R.dimen.font_medium_sp);
		font_large_sp = getResources().getDimension(R.dimen.font_large_sp);
	}
	
	/**
	 * setContentView swaps in a fresh copy of the a1 layout, so rows added by an earlier call
	 * vanish and calling this again rebuilds from nothing. The message text, both fixed buttons
	 * and mainLayout are looked up again because they belong to the new tree.
	 */
	private void setLayout() {
		setContentView(R.layout.a1);//set View
		//+++++ init views +++++
		Msg = (TextView)findViewById(R.id.msg);
		registButton = (Button)findViewById(R.id.regist_button);
		returnButton = (Button)findViewById(R.id.return_button);
		registButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		// For each baby, appends six horizontal rows to mainLayout: name, birthday, sex, birth
		// height, birth weight, and the three action buttons. Text is left empty here and filled
		// by showData.
		for(int i=0; i < baby_num; i++){
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			babyName[i] = new TextView(this);
			setLLParams(babyName[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			babyName[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			babyName[i].setTextColor(getResources().getColor(R.color.color1));
			babyName[i].setBackgroundResource(R.color.color4);
			babyName[i].setText("");
			innerLayout.addView(babyName[i]);
			mainLayout.addView(innerLayout);
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			dataTitle = new TextView(this);
			// Label column width is 100 times scaled_density, truncated to whole pixels; for
			// example, 100 × 1.5 gives 150 px.
			setLLParams(dataTitle, (int)(100*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《誕生日》");
			babyBirthday[i] = new TextView(this);
			setLLParams(babyBirthday[i], LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT, 0);
			babyBirthday[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			babyBirthday[i].setTextColor(getResources().getColor(R.color.color2));
			babyBirthday[i].setText("");
			innerLayout.addView(dataTitle);
			innerLayout.addView(babyBirthday[i]);
			mainLayout.addView(innerLayout);
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《性別》");
			babySex[i] = new TextView(this);
			setLLParams(babySex[i], LayoutParams.MATCH_PARENT,  LayoutParams.WRAP_CONTENT, 0);
			babySex[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			babySex[i].setTextColor(getResources().getColor(R.color.color2));
			babySex[i].setText("");
			innerLayout.addView(dataTitle);
			innerLayout.addView(babySex[i]);
			mainLayout.addView(innerLayout);
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《出生身長》");
			birthHeight[i] = new TextView(this);
			setLLParams(birthHeight[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			birthHeight[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			birthHeight[i].setTextColor(getResources().getColor(R.color.color2));
			birthHeight[i].setText("");
			innerLayout.addView(dataTitle);
			innerLayout.addView(birthHeight[i]);
			mainLayout.addView(innerLayout);
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			dataTitle = new TextView(this);
			setLLParams(dataTitle, (int)(100*scaled_density), LayoutParams.WRAP_CONTENT, 0);
			dataTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_small_sp);
			dataTitle.setTextColor(getResources().getColor(R.color.color2));
			dataTitle.setText("《出生体重》");
			birthWeight[i] = new TextView(this);
			setLLParams(birthWeight[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			birthWeight[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
			birthWeight[i].setTextColor(getResources().getColor(R.color.color2));
			birthWeight[i].setText("");
			innerLayout.addView(dataTitle);
			innerLayout.addView(birthWeight[i]);
			mainLayout.addView(innerLayout);
			//--- breaker ---
			innerLayout = new LinearLayout(this);
			setLLParams(innerLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0);
			innerLayout.setOrientation(LinearLayout.HORIZONTAL);
			innerLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0, getResources().getDimensionPixelSize(R.dimen.padding_large_dp), 0);
			innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER);
			// Each action button is stored at index i and uses this activity as its listener, so
			// onClick can match it against the arrays.
			graphButton[i] = new Button(this);
			graphButton[i].setBackgroundResource(R.drawable.mybutton2);
			// Buttons are 90 by 25 scaled units; at scaled_density 2.0 that is 180 by 50 px.
			setLLParams(graphButton[i], (int)(90*scaled_density), (int)(25*scaled_density), 0);
			graphButton[i].setOnClickListener(this);
			graphButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_medium_sp);
			graphButton[i].setTextColor(getResources().getColor(R.color.color2));
			graphButton[i].setText("発育曲線");
			growthButton[i] = new Button(this);
			growthButton[i].setBackgroundResource(R.drawable.mybutton2);
			setLLParams(growthButton[i], (int)(90*scaled_density), (int)(25*scaled_density), 0);
			growthButton[i].setOnClickListener(this);
			growthButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_medium_sp);
			growthButton[i].setTextColor(getResources().getColor(R.color.color2));
			growthButton[i].setText("測定データ");
			deleteButton[i] = new Button(this);
			deleteButton[i].setBackgroundResource(R.drawable.mybutton2);
			setLLParams(deleteButton[i], (int)(90*scaled_density), (int)(25*scaled_density), 0);
			deleteButton[i].setOnClickListener(this);
			deleteButton[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, font_medium_sp);
			deleteButton[i].setTextColor(getResources().getColor(R.color.color2));
			deleteButton[i].setText("削除");
			innerLayout.addView(graphButton[i]);
			innerLayout.addView(growthButton[i]);
			innerLayout.addView(deleteButton[i]);
			mainLayout.addView(innerLayout);
		}
	}
	
	/**
	 * Writes into the views setLayout created, so it must run after it; only indices below
	 * baby_num are touched.
	 */
	private void showData(){
		// The header message depends only on whether any baby is loaded.
		if(baby_num == 0){
			Msg.setText("赤ちゃんが登録されていません♪");
		}else{
			Msg.setText("最大3人の赤ちゃんが登録できます♪");
		}
		for(int i=0; i < baby_num; i++){
			babyName[i].setText(baby_name[i]+"ちゃん♪");
			babyBirthday[i].setText(String.valueOf(baby_birthday_year[i])+"年"+String.valueOf(baby_birthday_month[i])+"月"+String.valueOf(baby_birthday_day[i])+"日");
			// Sex code 0 shows the boy text and 1 the girl text; any other value leaves the empty
			// string set in setLayout.
			if(baby_sex[i] == 0){
				babySex[i].setText("おとこの子");
			}else if(baby_sex[i] == 1){
				babySex[i].setText("おんなの子");
			}
			// String.valueOf on a float always keeps a decimal part, so 49.5 gives "49.5cm" and 3
			// gives "3.0kg".
			birthHeight[i].setText(String.valueOf(birth_height[i])+"cm");
			birthWeight[i].setText(String.valueOf(birth_weight[i])+"kg");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The loader is built by getAstaAd in onCreate, which runs before onResume, so it is
		// non-null here. Loading starts and stops with the activity's visibility.
		myIconLoader.startLoading();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		myIconLoader.stopLoading();
		android.util.Log.v("A1_DEBUG", "onPause was called.");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		android.util.Log.v("A1_DEBUG", "onDestroy was called.");
	}
	
	@Override
	public void onClick(View v) {
		// Fixed buttons are checked first; any other view falls to the loop, which tests all three
		// buttons of every loaded baby.
		if (v == registButton) {
			// Registration is refused once three babies are loaded, in step with the three-slot
			// arrays.
			if(baby_num != 3){
				android.util.Log.v("A1_DEBUG", "A2 was called.");
				Intent intent = new Intent(this, A2.class);
				intent.putExtra("BABY_ID", -1);//新規登録時には-1をセット
				// Request code 1 is the only one onActivityResult acts on.
				startActivityForResult(intent, 1);
			}else{
				showSimpleDialog("最大3人です♪");
			}
			
		} else if (v == returnButton) {
			// Reports success to whichever activity started this one before closing.
			this.setResult(Activity.RESULT_OK);//intentでのデータ授受の際に必要
			finish();//このactivityを終了
		} else {
			for(int i=0; i < baby_num; i++){
				if (v == graphButton[i]) {
					android.util.Log.v("A1_DEBUG", "A5 was called.");
					Intent intent = new Intent(this, A5.class);
					intent.putExtra("BABY_ID", baby_id[i]);
					// Request codes 4 and 2 are not handled in onActivityResult, so coming back
					// from these screens does not reload the list.
					startActivityForResult(intent, 4);
				} else if (v == growthButton[i]) {
					android.util.Log.v("A1_DEBUG", "A3 was called.");
					Intent intent = new Intent(this, A3.class);
					intent.putExtra("BABY_ID", baby_id[i]);
					startActivityForResult(intent, 2);
				} else if (v == deleteButton[i]) {
					// This stores the array index rather than the key; deleteData maps it through
					// baby_id when the user confirms.
					delete_id = i;//削除対象を記憶しておく
					AlertDialog.Builder ad = new AlertDialog.Builder(this);
					ad.setIcon(R.drawable.icon);
					ad.setTitle("確認");
					ad.setMessage(baby_name[i]+"ちゃんの全データを消去します。よろしいですか？");
					ad.setPositiveButton("消去",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface di, int which_button) {
							// Deletes, then runs the same rebuild chain as onCreate. For example,
							// deleting index 1 of three leaves two rows, so baby_num becomes 2 and
							// only two sets of rows are built again.
							deleteData();
							loadData();
							setLayout();
							showData();
							getAstaAd();
						}
					});
					ad.setNegativeButton("キャンセル",new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface di, int which_button) {
							//An empty block
						}
					});
					ad.create();
					ad.show();
				}
			}
		}
	}
	
	/**
	 * Shows a dialog titled with the confirmation text and the given message, with an OK button
	 * that only closes it.
	 */
	private void showSimpleDialog(String mg) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage(mg);
		ad.setPositiveButton("OK",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface di, int which_button) {
				//An empty block
			}
		});
		ad.create();
		ad.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Only a successful return from the registration request rebuilds the screen; a cancelled
		// return or any other request code leaves it as it is.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){//A2から戻ってきた時
			//データの読み込み・表示処理
			loadData();
			setLayout();
			showData();
			// Joins the newly inflated ad cells to the existing loader, because setLayout replaced
			// the old ones.
			getAstaAd();
		}
	}
	
	//LinearLayout.LayoutParams設定　GridLayoutParamsの場合このメソッドは使えない
	private void setLLParams(View v, int w, int h, float wt){
		// Every call in this class passes weight 0, so each view's size comes only from w and h.
		v.setLayoutParams(new LinearLayout.LayoutParams(w, h, wt));
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 回転時に画面のサイズに合わせて呼ばれる
    }
	
	/**
	 * Removes the baby's row and then, through deleteBabyLogByUser, its log data, both by the key
	 * found at delete_id.
	 */
	private void deleteData(){
		dbManeger.deleteUser(baby_id[delete_id]);
		dbManeger.deleteBabyLogByUser(baby_id[delete_id]);
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      // Item ids 0 and 1 are the two cases handled in onOptionsItemSelected.
      menu.add(Menu.NONE, 0, Menu.NONE, "おすすめアプリ").setIcon(R.drawable.icon_app);
      menu.add(Menu.NONE, 1, Menu.NONE, "ネット検索").setIcon(R.drawable.icon_search);
      return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
      // Reports the selection as handled for any item, including ids that match no case.
      switch (item.getItemId()) {

        case 0:{
          //おすすめアプリ
          Intent intent = new Intent(this, WebViewActivity.class);
          // The "type" extra selects what the library's web view screen loads.
          intent.putExtra("type","pr_list");	
          startActivity(intent);
          break;
        }
        
        case 1:{
          //ネット検索
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
          startActivity(intent); 
        
          break;
        }
      }
      return true;
    }

	/**
	 * Must run after setLayout, because the six IconCell views are found in the current layout
	 * tree.
	 */
	private void getAstaAd(){
		// The null check keeps the loader to a single instance. Rebuilds through setLayout inflate
		// new cells, so they call this again to join them.
		if (myIconLoader == null) {
			myIconLoader = new IconLoader<Integer>("YOUR_ASTA_MEDIA_CODE", this);
		}
		((IconCell) findViewById(R.id.astrsk1)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk2)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk3)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk4)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk5)).addToIconLoader(myIconLoader);
		((IconCell) findViewById(R.id.astrsk6)).addToIconLoader(myIconLoader);
		// The refresh interval is set again on every rebuild, always to the same value.
		myIconLoader.setRefreshInterval(30);
	}
	
}
