/*
 * Lists 20 sounds as rows built in code, each with a play/stop button and a name, and loops one
 * sound at a time through a single MediaPlayer. play_id and play_flag record the active row and
 * whether it plays; onClick, onPause and stopSound keep them in step with the button images.
 * volume (0..1) is shared by the seek bar, the minus/plus buttons and the player. onCreate runs
 * getResData before setLayout because the row sizes come from the values getResData loads.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class C1 extends Activity implements OnClickListener,
        OnSeekBarChangeListener {
    /**
     * Index of the row last started. It always stays within 0..19, so onPause can safely index
     * noiseButton with it.
     */
    private int play_id = 0;
    private ImageButton[] noiseButton;
    /**
     * True while noisePlayer is playing the sound of row play_id.
     */
    private boolean play_flag = false;
    private SeekBar volumeBar;
    /**
     * The single player. playSound replaces it, and stopSound releases it without clearing the
     * field.
     */
    private MediaPlayer noisePlayer;
    /**
     * Volume applied to both channels, kept in the range 0..1.
     */
    private float volume;
    private Bitmap playPict;
    private Bitmap stopPict;
    private Button returnButton;
    private ImageButton volumeMinus;
    private ImageButton volumePlus;
    private float scaled_density;
    private float font_xx_small_sp;
    private float font_x_small_sp;
    private float font_small_sp;
    private float font_medium_sp;
    private float font_large_sp;
    private LinearLayout mainLayout;
    private IconLoader<Integer> myIconLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The length 20 matches the literal 20 used by every row loop below.
        noiseButton = new ImageButton[20];
        // Both bitmaps are decoded once and shared by all buttons; setImageBitmap swaps between
        // them.
        playPict = BitmapFactory.decodeResource(getResources(),
                R.drawable.play);
        stopPict = BitmapFactory.decodeResource(getResources(),
                R.drawable.stop);
        // タイトルバーを消す
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // スリープモードにさせない
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        getResData();

        setLayout();

        getAstaAd();
    }

    private void getResData() {
        DisplayMetrics Metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(Metrics);
        scaled_density = Metrics.scaledDensity;

        // getDimension returns the size already converted to pixels, which is why the text size is
        // later set with COMPLEX_UNIT_PX.
        font_xx_small_sp = getResources()
                .getDimension(R.dimen.font_xx_small_sp);
        font_x_small_sp = getResources()
                .getDimension(R.dimen.font_x_small_sp);
        font_small_sp = getResources().getDimension(
                R.dimen.font_small_sp);
        font_medium_sp = getResources().getDimension(
                R.dimen.font_medium_sp);
        font_large_sp = getResources()
                .getDimension(R.dimen.font_large_sp);

    }

    private void setLayout() {
        setContentView(R.layout.c1);
        volumeBar = (SeekBar) findViewById(R.id.volume_bar);
        volumeBar.setOnSeekBarChangeListener(this);
        // Initial volume comes from the layout's progress value; for example, progress 50 gives
        // 0.5.
        volume = (float) volumeBar.getProgress() / 100;

        volumeMinus = (ImageButton) findViewById(R.id.volume_minus);
        volumeMinus.setOnClickListener(this);
        volumePlus = (ImageButton) findViewById(R.id.volume_plus);
        volumePlus.setOnClickListener(this);

        returnButton = (Button) findViewById(R.id.return_button);
        returnButton.setOnClickListener(this);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);

        for (int i = 0; i < 20; i++) {
            // 1行分のレイアウトを作る
            LinearLayout innerLayout = new LinearLayout(C1.this);
            setLLParams(innerLayout, LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT, 0);
            innerLayout.setOrientation(LinearLayout.HORIZONTAL);
            innerLayout.setPadding(getResources().getDimensionPixelSize(
                    R.dimen.padding_large_dp), 0, getResources()
                    .getDimensionPixelSize(R.dimen.padding_large_dp), 0);
            innerLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            noiseButton[i] = new ImageButton(C1.this);
            noiseButton[i].setBackgroundResource(R.drawable.mybutton1);
            // With scaledDensity 2.0 the button is 120 by 80 pixels; the int cast drops any
            // fraction.
            setLLParams(noiseButton[i], (int) (60 * scaled_density),
                    (int) (40 * scaled_density), 0);
            noiseButton[i].setOnClickListener(this);
            noiseButton[i].setImageBitmap(playPict);
            innerLayout.addView(noiseButton[i]);

            TextView noiseName = new TextView(C1.this);
            setLLParams(noiseName, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 0);
            noiseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, font_large_sp);
            noiseName.setTextColor(getResources().getColor(R.color.color2));
            // NOISE_NAME must hold at least 20 entries, or this line throws.
            noiseName.setText(MyConst.NOISE_NAME[i]);
            innerLayout.addView(noiseName);

            mainLayout.addView(innerLayout);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        myIconLoader.startLoading();
    }

    @Override
    public void onPause() {
        super.onPause();
        myIconLoader.stopLoading();

        // Each pass acts on the same player. Every exception is ignored, including the null case
        // when no sound has played yet.
        for (int i = 0; i < 20; i++) {
            try {
                noisePlayer.stop();
                noisePlayer.prepare();
            } catch (Exception e) {

            }
        }
        // As on a tap of the playing button: the button shows play again, the player is
        // released, and the next tap starts the sound with a new one.
        noiseButton[play_id].setImageBitmap(playPict);
        stopSound();
        play_flag = false;

        Log.v("C1_DEBUG", "onPause was called.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the one player, ignoring errors, such as the one thrown when
        // stopSound has already released it.
        for (int i = 0; i < 20; i++) {
            try {
                noisePlayer.stop();
                noisePlayer.release();
            } catch (Exception e) {

            }

        }
        Log.v("C1_DEBUG", "onDestroy was called.");
    }

    public void onClick(View v) {

        if (v == returnButton) {
            // Stops the sound before finishing so it ends at once; with no player yet, the
            // NullPointerException is caught inside stopSound.
            stopSound();
            setResult(Activity.RESULT_OK);
            finish();
        } else if (v == volumeMinus) {
            // Steps of 0.1, clamped to 0..1. When the value changes, setProgress fires
            // onProgressChanged, which reloads volume from the rounded progress and applies it
            // to the player: 0.7 becomes 0.6, progress 60.
            volume -= 0.1F;
            if (volume < 0) {
                volume = 0;
            }
            Log.v("C1_DEBUG", volume + ":minus");
            volumeBar.setProgress(Math.round(volume * 100));
        } else if (v == volumePlus) {
            volume += 0.1F;
            // Clamps at 1: 0.95 + 0.1 = 1.05 becomes 1, which is progress 100. Math.round absorbs
            // float drift, so 0.3000001 becomes 30.
            if (volume > 1) {
                volume = 1;
            }
            Log.v("C1_DEBUG", volume + ":pulus");
            volumeBar.setProgress(Math.round(volume * 100));
        } else {
            for (int i = 0; i < 20; i++) {
                // Three cases for a tapped row. If it is the playing row, the sound stops. If
                // another row is playing, that sound stops and the tapped one starts. If nothing
                // is playing, the tapped one starts. Only the pass whose button is v can match, so
                // one case runs per tap.
                if (v == noiseButton[i] && play_id == i && play_flag) {
                    noiseButton[play_id].setImageBitmap(playPict);
                    stopSound();
                    play_flag = false;
                } else if (v == noiseButton[i] && play_id != i && play_flag) {
                    noiseButton[play_id].setImageBitmap(playPict);
                    stopSound();
                    play_id = i;
                    noiseButton[play_id].setImageBitmap(stopPict);
                    playSound(play_id);
                    play_flag = true;
                } else if (v == noiseButton[i] && !play_flag) {
                    play_id = i;
                    noiseButton[play_id].setImageBitmap(stopPict);
                    playSound(play_id);
                    play_flag = true;
                }
            }
        }

    }

    // 音量バーのボリュームを変える
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromTouch) {
        // Runs both for drags and for setProgress from the minus/plus buttons, so the volume
        // reaches the player here. Before the first play, or after stopSound, setVolume throws and
        // is ignored; the stored volume is applied by the next playSound.
        volume = (float) progress / 100;
        Log.v("C1_DEBUG", volume + "onProgressChanged.");
        try {
            noisePlayer.setVolume(volume, volume);
        } catch (Exception e) {

        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void setLLParams(View v, int w, int h, float weight) {
        v.setLayoutParams(new LinearLayout.LayoutParams(w, h, weight));
    }

    private void playSound(int id) {
        // Any id outside 0..19 keeps the default, sound0.
        int resID = R.raw.sound0;
        if (id == 0)
            resID = R.raw.sound0;
        if (id == 1)
            resID = R.raw.sound1;
        if (id == 2)
            resID = R.raw.sound2;
        if (id == 3)
            resID = R.raw.sound3;
        if (id == 4)
            resID = R.raw.sound4;
        if (id == 5)
            resID = R.raw.sound5;
        if (id == 6)
            resID = R.raw.sound6;
        if (id == 7)
            resID = R.raw.sound7;
        if (id == 8)
            resID = R.raw.sound8;
        if (id == 9)
            resID = R.raw.sound9;
        if (id == 10)
            resID = R.raw.sound10;
        if (id == 11)
            resID = R.raw.sound11;
        if (id == 12)
            resID = R.raw.sound12;
        if (id == 13)
            resID = R.raw.sound13;
        if (id == 14)
            resID = R.raw.sound14;
        if (id == 15)
            resID = R.raw.sound15;
        if (id == 16)
            resID = R.raw.sound16;
        if (id == 17)
            resID = R.raw.sound17;
        if (id == 18)
            resID = R.raw.sound18;
        if (id == 19)
            resID = R.raw.sound19;

        try {
            // create returns a prepared player or null. If it returns null, the next line throws
            // and the exception is caught, so nothing plays even though the caller still sets
            // play_flag to true.
            noisePlayer = MediaPlayer.create(C1.this, resID);
            noisePlayer.setLooping(true);
            // Applies the stored volume, so a sound started after moving the bar plays at the
            // bar's level.
            noisePlayer.setVolume(volume, volume);
            noisePlayer.seekTo(0);
            noisePlayer.start();
            Log.v("C1_DEBUG", "playSound was called.");
        } catch (Exception e) {

        }
    }

    /**
     * Stops, then releases. The field is not nulled, so a later stop on this player throws and is
     * caught, as is the null case before any play.
     */
    private void stopSound() {
        try {
            noisePlayer.stop();
            noisePlayer.release();
            Log.v("C1_DEBUG", "stopSound was called.");
        } catch (Exception e) {

        }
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
                intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
                // Opens the search page through ACTION_VIEW and falls through to default, which
                // only breaks.
                startActivity(intent);
            default:
                break;


        }
        return true;
    }

    private void getAstaAd() {
        // Creates the loader once and registers the six icon cells from the layout, so setLayout
        // must have set the content view first.
        if (myIconLoader == null) {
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

            myIconLoader.setRefreshInterval(30);
        }
    }
}
