/*
 * Backs up and restores the app's SQLite file by copying it between the app's database directory
 * and a folder on external storage named after the package. Each of the two menu buttons opens a
 * confirmation dialog. Its positive button runs the copy and reports the outcome in a second
 * dialog. The return button finishes with RESULT_OK. onCreate builds an icon loader fed by six
 * icon cells; onResume starts it and onPause stops it, so it must exist before the first onResume.
 * The options menu opens a list activity or a browser.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class E1 extends Activity implements View.OnClickListener{


	private TextView fileDir;
	private Button[] menuButton;
	private Button returnButton;

	private IconLoader<Integer> myIconLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.e1);

		fileDir = (TextView)findViewById(R.id.file_dir);

		// Shows the same folder path that copyDb2Sd and copySd2Db build, so the user knows where
		// the backup file lives.
		fileDir.setText(Environment.getExternalStorageDirectory().getPath() + "/" + this.getPackageName());

		menuButton = new Button[2];

		// Buttons are found by id name ("menu_button0", "menu_button1"), so the layout must define
		// exactly these ids for every index below menuButton.length.
		for(int i = 0; i < menuButton.length; i++){

			/** リソースからボタンを生成 **/
			int resId = this.getResources().getIdentifier(
				"menu_button" + String.valueOf(i),
				"id",
				this.getPackageName()
			);
			menuButton[i] = (Button)findViewById(resId);
			menuButton[i].setOnClickListener(this);

		}
		returnButton = (Button)findViewById(R.id.return_button);
		returnButton.setOnClickListener(this);

        getAstaAd();
	}
	public void onClick(View v){

		// Matches by reference against the stored buttons; any other view falls through and does
		// nothing.
		if(v == menuButton[0]){

			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			ad.setIcon(R.drawable.icon);
			ad.setTitle("バックアップ");
			ad.setMessage("所定の格納場所へデータベースを保存します。" +
				"格納場所のファイルが上書きされますが、よろしいですか？");
			ad.setPositiveButton("実行", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int whichButton) {

					try{
						// copyDb2Sd either returns true or throws, so the success dialog shows on
						// every normal return and the catch handles every failure.
						if(copyDb2Sd("happy_mama.db")){

							showSimpleDialog("バックアップ成功");

						}
					}catch(IOException e){

						showSimpleDialog("バックアップ失敗");
					}

				}
			});
			ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int whichButton) {

				}
			});
			ad.create();
			ad.show();
		}else if(v == menuButton[1]){

			AlertDialog.Builder ad = new AlertDialog.Builder(this);

			ad.setIcon(R.drawable.icon);
			ad.setTitle("リストア");
			ad.setMessage("所定の格納場所からデータベースを読み込みます。" +
				"アプリ内のデータベースが上書きされますが、よろしいですか？");
			ad.setPositiveButton("実行", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int whichButton) {

					try{
						// A missing backup file makes FileInputStream throw FileNotFoundException,
						// an IOException, so the user sees the failure dialog.
						if(copySd2Db("happy_mama.db")){

							showSimpleDialog("リストア成功");

						}
					}catch(IOException e){

						showSimpleDialog("リストア失敗");
					}

				}
			});
			ad.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int whichButton) {

				}
			});
			ad.create();
			ad.show();

		}else if(v == returnButton){

			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Creates the folder with mkdirs when it is absent and throws if that fails. It then copies
	 * the database file over any earlier backup, which FileOutputStream truncates first.
	 */
	public final boolean copyDb2Sd(String src) throws IOException{


		String pathSd = Environment.getExternalStorageDirectory().getPath() + "/" + this.getPackageName();
		Log.v("pathSd", pathSd);
		File filePathToSaved = new File(pathSd);
		if(!filePathToSaved.exists()){

			if(!filePathToSaved.mkdirs()){

				throw new IOException("FAILED_TO_CREATE_PATH_ON_SD");
			}
		}

		String fileDb = getDatabasePath(src).getPath();
		String fileSd = pathSd + "/" + src;

		copyFile(fileDb, fileSd);

		return true;

	}
	/**
	 * Same folder setup as copyDb2Sd, then the copy runs in the opposite direction, onto the path
	 * that getDatabasePath gives for the file name.
	 */
	public final boolean copySd2Db(String src) throws IOException{


		String pathSd = Environment.getExternalStorageDirectory().getPath() + "/" + this.getPackageName();
		Log.v("pathSd", pathSd);
		File filePathToSaved = new File(pathSd);
		if(!filePathToSaved.exists()){

			if(!filePathToSaved.mkdirs()){

				throw new IOException("FAILED_TO_CREATE_PATH_ON_SD");
			}
		}

		String fileDb = getDatabasePath(src).getPath();
		String fileSd = pathSd + "/" + src;

		copyFile(fileSd, fileDb);

		return true;

	}

	// Both channels are closed, also when the copy fails.
	private void copyFile(String fileSource, String fileTarget) throws IOException{

		FileChannel channelSource = new FileInputStream(fileSource).getChannel();
		try {
			FileChannel channelTarget = new FileOutputStream(fileTarget).getChannel();
			try {
				channelSource.transferTo(0, channelSource.size(), channelTarget);
			} finally {
				channelTarget.close();
			}
		} finally {
			channelSource.close();
		}
	}

	/**
	 * Message-only dialog whose single OK button just dismisses it.
	 */
	private void showSimpleDialog(String mg){

		AlertDialog.Builder ad = new AlertDialog.Builder(this);

		ad.setIcon(R.drawable.icon);
		ad.setTitle("確認");
		ad.setMessage(mg);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int whichButton) {

			}
		});
		ad.create();
		ad.show();
	}

	private void setLLParams(View v, int width, int height, float weight){

		v.setLayoutParams(
			new LinearLayout.LayoutParams(
				width,
				height,
				weight
			)
		);
	}
    @Override
    public void onResume(){
        super.onResume();
        // Relies on getAstaAd having created the loader during onCreate.
        myIconLoader.startLoading();
    }
    @Override
    public void onPause(){
        super.onPause();
        myIconLoader.stopLoading();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void onConfigurationChanged (Configuration newConfig){
        super.onConfigurationChanged(newConfig);


    }
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, "おすすめアプリ").setIcon(R.drawable.icon_app);
		menu.add(0, 1, 0, "ネット検索").setIcon(R.drawable.icon_search);
		return true;
	}



	/**
	 * Item ids 0 and 1 match the ids given in onCreateOptionsMenu; the method returns true for
	 * every item, including unknown ids.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		switch (item.getItemId())
		{
		case 0:
			Intent intent = new Intent(this, WebViewActivity.class);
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

    /**
     * The null check makes repeated calls keep the first loader rather than registering the six
     * cells again.
     */
    private void getAstaAd() {
        if (this.myIconLoader == null) {
            this.myIconLoader = new IconLoader<Integer>("YOUR_ASTA_MEDIA_CODE", this);
            ((IconCell)findViewById(R.id.astrsk1)).addToIconLoader(this.myIconLoader);
            ((IconCell)findViewById(R.id.astrsk2)).addToIconLoader(this.myIconLoader);
            ((IconCell)findViewById(R.id.astrsk3)).addToIconLoader(this.myIconLoader);
            ((IconCell)findViewById(R.id.astrsk4)).addToIconLoader(this.myIconLoader);
            ((IconCell)findViewById(R.id.astrsk5)).addToIconLoader(this.myIconLoader);
            ((IconCell)findViewById(R.id.astrsk6)).addToIconLoader(this.myIconLoader);
            this.myIconLoader.setRefreshInterval(30);
        }
    }

}
