/*
 * Runs a countdown of 1 to 180 minutes that opens B2 through AlarmManager when it ends. The minute
 * setting, start time and end time are stored in shared preferences, and target_time doubles as
 * the running flag: 0 means idle, and any other value is the end time in epoch milliseconds.
 * loadData fills the fields, showLayout switches the buttons between setting and running mode, and
 * showTimer shows either the setting or the time left. While the timer runs, a TickHandler
 * refreshes the text every half second until the outer tickHandler field is cleared.
 */
package com.torteno.happymama;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import jp.co.cayto.appc.sdk.android.WebViewActivity;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

//授乳間隔タイマーページ
public class B1 extends Activity implements View.OnClickListener
{
    /**
     * Holds the epoch milliseconds at which the alarm fires, or 0 when no timer is set; every
     * branch below tests it against 0.
     */
    private long target_time;//タイマー停止時刻
    private long current_time;//現在時刻
    /**
     * The step buttons keep this between 1 and 180.
     */
    private int timer_data=1;//タイマー設定時間(分)
    private Button returnButton;//戻るボタン
    private Button minus1Button,plus1Button,minus10Button,plus10Button;//時間設定ボタン
    private Button startButton,stopButton;//タイマー制御ボタン
    private TextView timerData;//タイマー表示
    /**
     * The tick loop keeps running only while this field is non-null; replacing or clearing it ends
     * the earlier loop.
     */
    private TickHandler tickHandler=null;//タイマー用Handler
    private IconLoader<Integer> myIconLoader;//アイコンローダー
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//タイトルを非表示
        this.getWindow().addFlags(
        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//常に画面をONにする
        // showLayout reads both target_time and the button views, so loadData and setLayout must
        // both run before it.
        loadData();//SharedPreferencesからデータを読み込む
        setLayout();//レイアウトを設定する
        showLayout();//読み込んだデータにしたがってレイアウト制御
        if(target_time!=0)//もし、設定していた場合
        {
            tickHandler=new TickHandler();
            // A zero delay shows the remaining time at once instead of after the first 500 ms.
            tickHandler.sleep(0);
        }
        else//もし、設定していなかった場合
        {
            tickHandler=null;
            showTimer();
        }
        // The loader must exist before onResume, which always follows onCreate and calls
        // startLoading on it.
        getAstaAd();
    }
    public void onResume()
    {
        super.onResume();
        myIconLoader.startLoading();
        // The minutes are only stored by start, so the shown setting is kept over the reload.
        int timer_setting=timer_data;
        loadData();//SharedPreferencesからデータを読み込む
        timer_data=timer_setting;
        showLayout();//読み込んだデータにしたがってレイアウト制御
        if(target_time!=0)//もし、設定していた場合
        {
            // This replaces any handler from onCreate or an earlier resume. The old handler's next
            // tick reschedules through the new one, whose sleep removes its own pending tick, so
            // only one tick stays queued.
            tickHandler=new TickHandler();
            tickHandler.sleep(0);
        }
        else//もし、設定していなかった場合
        {
            tickHandler=null;
            showTimer();
        }
    }
    public void onPause()
    {
        super.onPause();
        myIconLoader.stopLoading();
    }
    public void onDestroy()
    {
        super.onDestroy();
        if(this.tickHandler!=null)
        {
            // Clearing the field makes the next pending tick stop rescheduling itself.
            tickHandler=null;
        }
    }
    //ページのビューを定義する
    private void setLayout()
    {
        setContentView(R.layout.b1);
        //リソース
        timerData=(TextView)findViewById(R.id.timer_data);
        minus1Button=(Button)findViewById(R.id.minus1_button);
        plus1Button=(Button)findViewById(R.id.plus1_button);
        minus10Button=(Button)findViewById(R.id.minus10_button);
        plus10Button=(Button)findViewById(R.id.plus10_button);
        startButton=(Button)findViewById(R.id.start_button);
        stopButton=(Button)findViewById(R.id.stop_button);
        returnButton=(Button)findViewById(R.id.return_button);
        //ボタンにリスナを登録
        minus1Button.setOnClickListener(this);
        plus1Button.setOnClickListener(this);
        minus10Button.setOnClickListener(this);
        plus10Button.setOnClickListener(this);
        startButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        returnButton.setOnClickListener(this);
    }
    //ボタンのレイアウト状況
    private void showLayout()
    {
        if(target_time!=0)//もし、既にタイマー動いている場合
        {
            minus1Button.setVisibility(View.INVISIBLE);
            plus1Button.setVisibility(View.INVISIBLE);
            minus10Button.setVisibility(View.INVISIBLE);
            plus10Button.setVisibility(View.INVISIBLE);
            // GONE, unlike INVISIBLE, frees the button's space in the layout.
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        }
        else//もし、タイマーが動いていない場合
        {
            minus1Button.setVisibility(View.VISIBLE);
            plus1Button.setVisibility(View.VISIBLE);
            minus10Button.setVisibility(View.VISIBLE);
            plus10Button.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }
    //タイマーの時間を表示
    private void showTimer()
    {
        if(target_time!=0)//もし、設定していた場合
        {
            // Time left is recomputed from the clock on each call, so the display stays correct
            // after the page is closed and reopened.
            long rest_time=target_time-Calendar.getInstance().getTimeInMillis();//残り時間
            // Adding 1000 ms rounds up to the next whole second: 59,400 ms left gives 60 s and
            // shows 1 minute 0 seconds, and 400 ms shows 1 second instead of ending early.
            long rest_minute=(rest_time+1000)/1000/60;
            long rest_second=(rest_time+1000)/1000%60;
            // After the end time, the text is pinned to 終了 while the tick loop keeps running.
            if(rest_time<0)//時間切れの場合
            {
                rest_minute=0;
                rest_second=0;
            }
            if(rest_minute!=0)
            {
                timerData.setText("あと"+String.valueOf(rest_minute)+"分"+String.valueOf(rest_second)+"秒");
            }else if(rest_second!=0){
                timerData.setText("あと"+String.valueOf(rest_second)+"秒");
            }else{
                timerData.setText("終了");
            }
        }
        else//もし、設定していなかった場合
        {
            timerData.setText(String.valueOf(timer_data)+"分間");
        }
    }
    //ボタンの押された処理
    public void onClick(View v)
    {
        if(v==minus1Button)//-1ボタンを押された場合
        {
            // A step that would leave the range 1 to 180 is refused as a whole, so at 5 minutes
            // the -10 button shows the dialog instead of clamping to 1.
            if(timer_data-1>=1)
            {
                timer_data=timer_data-1;
                showTimer();
            }else{
                showSimpleDialog("1分未満は設定できません");
            }
        }else if(v==plus1Button){//+1ボタンを押された場合
            if(timer_data+1<=180)
            {
                timer_data=timer_data+1;
                showTimer();
            }else{
                showSimpleDialog("180分超は設定できません");
            }
        }else if(v==minus10Button){//-10ボタンを押された場合
            if(timer_data-10>=1)
            {
                timer_data=timer_data-10;
                showTimer();
            }else{
                showSimpleDialog("1分未満は設定できません");
            }
        }else if(v==plus10Button){//+10ボタンを押された場合
            if(timer_data+10<=180)
            {
                timer_data=timer_data+10;
                showTimer();
            }else{
                showSimpleDialog("180分超は設定できません");
            }
        }else if(v==startButton){//startボタンを押された場合
            current_time=Calendar.getInstance().getTimeInMillis();
            // timer_data*60*1000 is int arithmetic; at the 180-minute cap it is 10,800,000, well
            // within int range.
            target_time=current_time+timer_data*60*1000;//算出
            //タイマーを設定し、アラームを設定する
            Intent intent=new Intent(B1.this,B2.class);
            // The stop branch uses the same target class and request code 6, so its cancel matches
            // and removes this alarm.
            PendingIntent sender=PendingIntent.getActivity(B1.this, 6, intent, Intent.FLAG_ACTIVITY_NEW_TASK);//intent
            AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device, so the alarm goes off even
            // after this page is closed.
            am.set(AlarmManager.RTC_WAKEUP, target_time, sender);
            // Saving before the tick starts lets a later onCreate or onResume resume the countdown
            // from the stored end time.
            saveData();//SharedPreferencesにデータを更新
            showLayout();//データにしたがってレイアウトを更新
            tickHandler=new TickHandler();
            tickHandler.sleep(0);
        }else if(v==stopButton){//stopボタンを押された場合
            // Cleared first so that the running tick loop stops at its next message.
            tickHandler=null;
            //アラームを解除する
            Intent intent=new Intent(B1.this,B2.class);
            PendingIntent sender=PendingIntent.getActivity(B1.this, 6, intent, Intent.FLAG_ACTIVITY_NEW_TASK);//intent
            AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
            am.cancel(sender);
            current_time=0;
            target_time=0;
            saveData();//SharedPreferencesにデータを更新
            showLayout();//データにしたがってレイアウトを更新
            showTimer();//データにしたがってタイマーを更新
            showToast("タイマー停止");
        }else if(v==returnButton){
            //戻るボタンを押された場合
            setResult(RESULT_OK);
            finish();
        }
    }
    //Toastをポップする
    private void showToast(String mg)
    {
        Toast.makeText(this, mg, Toast.LENGTH_SHORT).show();
    }
    //ダイアログをポップする(Pops a Dialog)
    private void showSimpleDialog(String mg)
    {
        AlertDialog.Builder ad=new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.icon);
        ad.setTitle("確認");
        ad.setMessage(mg);
        ad.setPositiveButton("OK",new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which_button)
            {
                return;
            }
        });
        ad.create();
        ad.show();
    }
    //SharedPreferencesからデータを読み込む
    private void loadData()
    {
        SharedPreferences pref=getSharedPreferences("HappyMama",MODE_PRIVATE);
        // The defaults give a 1-minute setting and a target_time of 0, so a first run starts idle.
        timer_data=pref.getInt("timer_data",1);
        current_time=pref.getLong("current_time",0);
        target_time=pref.getLong("target_time",0);
    }
    //SharedPreferenceへデータを更新
    private void saveData()
    {
        SharedPreferences pref=getSharedPreferences("HappyMama",MODE_PRIVATE);
        SharedPreferences.Editor editor=pref.edit();
        editor.putInt("timer_data",timer_data);
        editor.putLong("current_time",current_time);
        editor.putLong("target_time",target_time);
        // commit writes synchronously, so the values are stored before showLayout or the next load
        // runs.
        editor.commit();
    }
    //LinearLayoutのParamsを更新
    private void setLLParams(View v,int x,int y,float weight)
    {
        v.setLayoutParams(new LinearLayout.LayoutParams(x,y,weight));
    }
    //画面の向きが変わった場合の処理
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }
    //オプションメニュー(おすすめアプリ・ネット検索)付きの定義
    public boolean onCreateOptionsMenu(Menu menu){
        super.onCreateOptionsMenu(menu);
        int order=Menu.NONE;
        //"おすすめアプリ"の定義
        menu.add(Menu.NONE,Menu.NONE,order,"おすすめアプリ").setIcon(R.drawable.icon_app);
        //"ネット検索"の定義
        menu.add(Menu.NONE,Menu.FIRST,order,"ネット検索").setIcon(R.drawable.icon_search);
        return (true);
    }
    //メニュー項目を選択するときの処理
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Intent intent=null;
        // Both items were added with ids Menu.NONE (0) and Menu.FIRST (1), which are the two cases
        // below.
        switch(item.getItemId())
        {
        case 0://"おすすめアプリ"を選択した場合
            intent=new Intent(this,WebViewActivity.class);
            intent.putExtra("type", "pr_list");
            startActivity(intent);
            break;
        case 1://"ネット検索"を選択した場合
            intent=new Intent(Intent.ACTION_VIEW,Uri.parse("http://smart-search.jp/?fr=YOUR_PARTNER_ID"));
            startActivity(intent);
            break;
        }
        return true;
    }
    //広告ツールのIconを更新する
    private void getAstaAd(){
        // The loader is built only once per activity, and all six icon cells register with it;
        // onResume starts it and onPause stops it.
        if(myIconLoader==null)
        {
            myIconLoader=new IconLoader<Integer>("YOUR_MEDIA_CODE",this);
            ((IconCell)findViewById(R.id.astrsk1)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.astrsk2)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.astrsk3)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.astrsk4)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.astrsk5)).addToIconLoader(myIconLoader);
            ((IconCell)findViewById(R.id.astrsk6)).addToIconLoader(myIconLoader);
            //アイコンの更新間隔
            myIconLoader.setRefreshInterval(30);
        }
    }
    //handlerのクラスを定義する(残時間タイマー用)
    private class TickHandler extends Handler
    {
        /**
         * Runs on the thread that created the handler, which is the UI thread here, so showTimer
         * can update the TextView directly.
         */
        public  void handleMessage(Message m)
        {
            // This reads the outer field, not this instance. After stop or destroy the field is
            // null and the loop ends; after a new handler is set, rescheduling goes to that
            // handler.
            if(tickHandler!=null)
            {
                showTimer();
                tickHandler.sleep(500);
            }
        }
        public void sleep(long delayMills)
        {
            // Removing pending what=0 messages first keeps at most one tick queued on this
            // handler, even if sleep is called twice.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0),delayMills);
        }
    }
}
