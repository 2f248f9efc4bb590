/*
 * Shows the timer alert screen. On creation it sets the saved "current_time" and "target_time"
 * values to 0, keeps the screen on, vibrates and plays the timer sound once. The MediaPlayer is
 * stopped and released when the return button is tapped, on pause and on destroy; later calls
 * reach a player that is already released, and their exceptions are swallowed. One IconLoader
 * fills six icon cells. It is started in onResume and stopped in onPause, so getAstaAd must run in
 * onCreate before the first onResume.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class B2 extends Activity implements OnClickListener {

    private Button returnButton;
    private MediaPlayer timerPlayer;
    private Vibrator timerVibrator;
    private IconLoader<Integer> myIconLoader;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Writes 0 to both saved times before the layout is built, so anything that reads
        // "HappyMama" after this sees both values as 0.
        resetData();
        // タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // スリープモードにさせない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // requestWindowFeature above must come before this call, because Android rejects window
        // features requested after the content view is set.
        setContentView(R.layout.b2);
        returnButton = (Button) findViewById(R.id.return_button);
        returnButton.setOnClickListener(this);

        playSound();
        getAstaAd();

    }

    // 保存データを消去する
    private void resetData() {
        SharedPreferences pref =
                getSharedPreferences("HappyMama", MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong("current_time", 0);
        editor.putLong("target_time", 0);
        // commit writes synchronously and returns only after the values are stored.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // myIconLoader is created by getAstaAd in onCreate, which the lifecycle always runs before
        // any onResume.
        myIconLoader.startLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        myIconLoader.stopLoading();
        // Stopping here silences the alert as soon as the screen leaves the foreground. The player
        // is released, so onResume does not start it again.
        stopSound();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopSound();
    }

    public void onClick(View v) {
        if (v == returnButton) {
            stopSound();
            // RESULT_OK is what the starting activity receives when the user closes the alert with
            // this button.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    // タイマーの通知をする
    private void playSound() {
        // With vibrate(long[], int) the entries alternate off and on, starting with off: wait 1000
        // ms, buzz 500 ms, three times, about 4.5 s in all. The -1 means the pattern is not
        // repeated.
        long[] pattern = {1000, 500, 1000, 500, 1000, 500};
        try {
            timerVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            timerVibrator.vibrate(pattern, -1);
            // create returns null if the resource cannot be prepared. The NullPointerException
            // that follows is caught, so only the vibration remains.
            timerPlayer = MediaPlayer.create(B2.this, R.raw.timer);
            timerPlayer.seekTo(0);
            timerPlayer.start();
        } catch (Exception e) {

        }
    }

    private void stopSound() {
        if (timerPlayer != null) {
            try {
                // release frees the native player, but timerPlayer still points at it. A second
                // stopSound call therefore throws, and the catch absorbs the exception.
                timerPlayer.stop();
                timerPlayer.release();
            } catch (Exception e) {

            }
        }
    }

    private void setLLParams(View v, int w, int h, float weight) {
        v.setLayoutParams(new LinearLayout.LayoutParams(w, h, weight));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 0, 0, "おすすめアプリ").setIcon(R.drawable.icon_app);
        menu.add(0, 1, 0, "ネット検索").setIcon(R.drawable.icon_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case 0:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("type", "pr_list");
                startActivity(intent);
                break;
            case 1:
                // Opens the search page in whatever app handles ACTION_VIEW. This case falls
                // through to default, which only breaks.
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
                startActivity(intent);
            default:
                break;
        }
        return true;

    }

    private void getAstaAd() {
        if (myIconLoader == null) {
            // The null check means a repeat call does not register the cells with a second loader.
            myIconLoader = new IconLoader<Integer>("YOUR_MEDIA_CODE", this);
            IconCell myIconCell1 = (IconCell) findViewById(R.id.astrsk1);
            myIconCell1.addToIconLoader(myIconLoader);

            IconCell myIconCell2 = (IconCell) findViewById(R.id.astrsk2);
            myIconCell2.addToIconLoader(myIconLoader);

            IconCell myIconCell3 = (IconCell) findViewById(R.id.astrsk3);
            myIconCell3.addToIconLoader(myIconLoader);

            IconCell myIconCell4 = (IconCell) findViewById(R.id.astrsk4);
            myIconCell4.addToIconLoader(myIconLoader);

            IconCell myIconCell5 = (IconCell) findViewById(R.id.astrsk5);
            myIconCell5.addToIconLoader(myIconLoader);

            IconCell myIconCell6 = (IconCell) findViewById(R.id.astrsk6);
            myIconCell6.addToIconLoader(myIconLoader);

            // 30 is passed unchanged to the loader's refresh setting.
            myIconLoader.setRefreshInterval(30);
        }
    }


}
