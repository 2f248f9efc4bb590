/*
 * Draws a growth chart for one baby record. The constructor reads the birth data and every log row
 * from DBManeger into arrays once. Each onDraw recomputes the pixel scale from the view size, then
 * paints the reference bands, grid and labels, and then the baby's own height and weight lines.
 * Both series share one grid: each column is one month of age from 0 to 12, and each row is 5 cm
 * of height or 1 kg of weight, so heights are divided by 5 before scaling. baby_sex selects both
 * the colours and the row of the MyConst standard tables.
 */
package com.torteno.happymama;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;
import android.view.View;

import java.util.Calendar;

//ユーザの経過データグラフを表示
public class A5View extends View
{
    private DBManeger dbManeger;    //データベース操作Util
    /**
     * Multiplier passed in by the caller; every pixel size in setMetrics and drawBackground is a
     * multiple of it.
     */
    private float scaled_density;   //デバイスの密度
    //ユーザデータ
    private int baby_id,baby_sex;
    private String baby_name;
    private int baby_birthday_year,baby_birthday_month,baby_birthday_day;
    private float birth_weight,birth_height;
    /**
     * Number of rows copied into the log arrays; only indexes below it hold data.
     */
    private int log_num;
    private int[] log_year,log_month,log_day;
    private float[] log_height,log_weight;
    //A5Graphビューの測定数値
    private int init_x,init_y,unit_x,unit_y;
    //コンストラクタ
    public A5View(Context context,float sd,int id)
    {
        super(context);
        dbManeger=new DBManeger(context);
        // The log arrays have a fixed capacity of 100 entries, filled by loadData.
        log_year=new int[100];
        log_month=new int[100];
        log_day=new int[100];
        log_height=new float[100];
        log_weight=new float[100];
        scaled_density=sd;
        baby_id=id;
        // Data is read only here, so the chart shows the database as it was when this view was
        // built.
        loadData();//ユーザデータをロードする
    }
    //baby_idで選択されているユーザデータを読み込み
    private void loadData()
    {
        // Only the first row of the user cursor is read; its columns fill the birth date, sex and
        // birth measures.
        Cursor cursor=dbManeger.findUser(baby_id);//メインユーザデータを読み込む
        cursor.moveToFirst();
        baby_name=cursor.getString(cursor.getColumnIndex("name"));
        baby_birthday_year=cursor.getInt(cursor.getColumnIndex("year"));
        baby_birthday_month=cursor.getInt(cursor.getColumnIndex("month"));
        baby_birthday_day=cursor.getInt(cursor.getColumnIndex("day"));
        baby_sex=cursor.getInt(cursor.getColumnIndex("sex"));
        birth_height=cursor.getFloat(cursor.getColumnIndex("birth_height"));
        birth_weight=cursor.getFloat(cursor.getColumnIndex("birth_weight"));
        cursor.close();
        cursor=dbManeger.findBabyLogByUser(baby_id);//全ログを読み込む
        log_num=cursor.getCount();
        // Rows are copied in cursor order, so index 0 holds the first row the query returns.
        cursor.moveToFirst();
        for(int i=0;i<log_num;i++)
        {
            log_year[i]=cursor.getInt(cursor.getColumnIndex("year"));
            log_month[i]=cursor.getInt(cursor.getColumnIndex("month"));
            log_day[i]=cursor.getInt(cursor.getColumnIndex("day"));
            log_height[i]=cursor.getFloat(cursor.getColumnIndex("height"));
            log_weight[i]=cursor.getFloat(cursor.getColumnIndex("weight"));
            cursor.moveToNext();
        }
        cursor.close();//全ログを読み込み終わる
    }
    //全体を描画する
    public void onDraw(Canvas canvas)
    {
        // getWidth and getHeight are only meaningful after layout, so the metrics are recomputed
        // on every draw. They must be set before either drawing step reads init_x or unit_y.
        setMetrics();//計器の定義
        drawBackground(canvas);//背景を設置
        drawGraph(canvas);//経過グラフを表示
    }
    //グラフを描画する
    private void drawGraph(Canvas canvas)
    {
        //ペイントを設定
        Paint graph_paint=new Paint();
        graph_paint.setAntiAlias(true);
        graph_paint.setStrokeWidth(2);
        graph_paint.setStyle(Paint.Style.STROKE);
        //色を設定
        if(baby_sex==0)
        {
            graph_paint.setColor(getResources().getColor(R.color.graph_color4));
        }else{
            graph_paint.setColor(getResources().getColor(R.color.graph_color5));
        }
        Path path_height=new Path();//身長
        Path path_weight=new Path();//体重
        // Both lines start at age zero from the birth measures. Height moves unit_y/5 per cm
        // because one grid row is 5 cm, and weight moves unit_y per kg.
        path_height.moveTo(init_x, init_y-birth_height*unit_y/5);
        path_weight.moveTo(init_x, init_y-birth_weight*unit_y);
        // Points are appended from the last copied row back to the first, each as a straight
        // segment from the previous point.
        for(int i=log_num-1;i>=0;i--)
        {
            // Age is the field-by-field difference between the log date and the birth date; a
            // negative day or month is borrowed from the next larger field in the two steps below.
            int age_year=log_year[i]-baby_birthday_year;
            int age_month=log_month[i]-baby_birthday_month;
            int age_day=log_day[i]-baby_birthday_day;
            //日が負の場合は1か月繰り下げる
            if(age_day<0)
            {
                // Borrowed days come from the month before the log date. Born 1/20 and logged
                // 3/5/2011: age_day is -15+28=13 and age_month is 2-1=1.
                Calendar before=Calendar.getInstance();
                // Calendar months are zero-based, so log_month-2 selects the month before a
                // 1-based log month. For a January log it is -1, which the lenient Calendar rolls
                // into December of the previous year.
                before.set(log_year[i],log_month[i]-2,1);
                age_day+=before.getActualMaximum(Calendar.DAY_OF_MONTH);
                age_month--;
            }
            //月が負の場合は1年繰り下げる
            if(age_month<0)
            {
                // Born in November (11) and logged in February (2), age_month is -9, which becomes
                // 3 months with one year taken off.
                age_month+=12;
                age_year--;
            }
            // Each month of age is one unit_x, and days are a fraction of a 30-day month.
            // unit_x*age_day/30 is integer division, so with unit_x 40 and 13 days it adds 17 px.
            path_height.lineTo(init_x+(age_year*12+age_month)*unit_x+unit_x*age_day/30,init_y-log_height[i]*unit_y/5);
            path_weight.lineTo(init_x+(age_year*12+age_month)*unit_x+unit_x*age_day/30,init_y-log_weight[i]*unit_y);
        }
        canvas.drawPath(path_height, graph_paint);//身長の描画
        canvas.drawPath(path_weight, graph_paint);//体重の描画
    }
    //背景の描画
    private void drawBackground(Canvas canvas)
    {
        //罫線の色を設定
        Paint line_paint=new Paint();
        line_paint.setAntiAlias(true);
        line_paint.setStrokeWidth(1);
        line_paint.setStyle(Paint.Style.STROKE);
        line_paint.setColor(getResources().getColor(R.color.graph_color1));
        //文字のペイントを設定
        Paint text_paint=new Paint();
        text_paint.setAntiAlias(true);
        // Label size is 8 scaled units; at scaled_density 2 that is 16 px.
        text_paint.setTextSize((int)(8*scaled_density));
        text_paint.setColor(getResources().getColor(R.color.graph_color1));
        //標準帯を描画(Drawing the standard band)
        //色を設定
        Paint path_paint=new Paint();
        path_paint.setAntiAlias(true);
        path_paint.setStrokeWidth(1);
        path_paint.setStyle(Paint.Style.FILL);
        if(baby_sex==0)
        {
            path_paint.setColor(getResources().getColor(R.color.graph_color2));
        }else{
            path_paint.setColor(getResources().getColor(R.color.graph_color3));
        }
        Path path=new Path();
        //身長の標準帯
        {
            float gx0=init_x;
            // The band polygon starts at the month-zero value of row 0 of the height table.
            float gy0=init_y-MyConst.HEIGHT_STANDARD[baby_sex][0][0]*unit_y/5;
            path.moveTo(gx0,gy0);
            // Points 1 to 13 follow row 0. Each x comes from the month and day entries of a triple
            // in HEIGHT_PLOTTER (indexes 1+3i and 2+3i), with the days taken as a fraction of a
            // 30-day month.
            for(int i=1;i<14;i++)
            {
                float gx=init_x+MyConst.HEIGHT_PLOTTER[1+3*i]*unit_x+MyConst.HEIGHT_PLOTTER[2+3*i]*unit_x/30;
                float gy=init_y-MyConst.HEIGHT_STANDARD[baby_sex][0][i]*unit_y/5;
                path.lineTo(gx,gy);
            }
            // Row 1 is traced backward from point 13 to 0, so the two rows enclose one area that
            // the FILL paint colours, closed back at the start point.
            for(int i=13;i>=0;i--)
            {
                float gx=init_x+MyConst.HEIGHT_PLOTTER[1+3*i]*unit_x+MyConst.HEIGHT_PLOTTER[2+3*i]*unit_x/30;
                float gy=init_y-MyConst.HEIGHT_STANDARD[baby_sex][1][i]*unit_y/5;
                path.lineTo(gx,gy);
            }
            path.lineTo(gx0,gy0);
            canvas.drawPath(path, path_paint);
        }
        //体重の標準帯
        {
            float gx0=init_x;
            float gy0=init_y-MyConst.WEIGHT_STANDARD[baby_sex][0][0]*unit_y;
            // The weight band uses 21 points with the same triple layout and no division by 5,
            // since one row is 1 kg.
            path.moveTo(gx0,gy0);
            for(int i=1;i<21;i++)
            {
                float gx=init_x+MyConst.WEIGHT_PLOTTER[1+3*i]*unit_x+MyConst.WEIGHT_PLOTTER[2+3*i]*unit_x/30;
                float gy=init_y-MyConst.WEIGHT_STANDARD[baby_sex][0][i]*unit_y;
                path.lineTo(gx,gy);
            }
            for(int i=20;i>=0;i--)
            {
                float gx=init_x+MyConst.WEIGHT_PLOTTER[1+3*i]*unit_x+MyConst.WEIGHT_PLOTTER[2+3*i]*unit_x/30;
                float gy=init_y-MyConst.WEIGHT_STANDARD[baby_sex][1][i]*unit_y;
                path.lineTo(gx,gy);
            }
            path.lineTo(gx0,gy0);
            canvas.drawPath(path, path_paint);
        }
        //背景罫線を書く
        for(int i=0;i<=12;i++)
        {
            // Thirteen vertical lines mark months 0 to 12, each 20 rows tall. Each month number is
            // drawn one text height below the axis.
            canvas.drawLine(init_x+unit_x*i, init_y, init_x+unit_x*i, init_y-unit_y*20, line_paint);
            canvas.drawText(String.valueOf(i), init_x+unit_x*i, init_y+(int)(Math.abs(text_paint.ascent())+text_paint.descent()), text_paint);
        }
        for(int i=0;i<=20;i++)
        {
            // Twenty-one horizontal lines span the 12 months. Row i is labelled i*5 (cm) on the
            // left and i (kg) on the right. The zero row is unlabelled, and each label is shifted
            // down by half the text height to centre it on its line.
            canvas.drawLine(init_x,init_y-unit_y*i, init_x+unit_x*12, init_y-unit_y*i, line_paint);
            if(i!=0)
            {
                // Subtracting the measured width plus a 2-unit gap right-aligns the label against
                // the left edge of the grid.
                canvas.drawText(String.valueOf(i*5),init_x-(int)text_paint.measureText(String.valueOf(i*5))-2*scaled_density,init_y-unit_y*i+(int)((Math.abs(text_paint.ascent())+text_paint.descent())/2), text_paint);
                canvas.drawText(String.valueOf(i),init_x+unit_x*12+2*scaled_density, init_y-unit_y*i+(int)((Math.abs(text_paint.ascent())+text_paint.descent())/2), text_paint);
            }
        }
        // The axis titles sit one row above the top grid line, centred on the left and right
        // edges.
        canvas.drawText("身長(cm)", init_x-(int)text_paint.measureText("身長(cm)")/2, init_y-unit_y*21+(int)(Math.abs(text_paint.ascent())+text_paint.descent()),text_paint);
        canvas.drawText("体重(kg)", init_x+unit_x*12-(int)text_paint.measureText("体重(kg)")/2, init_y-unit_y*21+(int)(Math.abs(text_paint.ascent())+text_paint.descent()), text_paint);
    }
    //計器をセットする
    private void setMetrics()
    {
        // A grid cell is 20 scaled units square; at scaled_density 2 that is 40 px.
        unit_x=(int)(scaled_density*20);
        unit_y=(int)(scaled_density*20);
        // The grid is 12 cells (240 units) wide and 20 cells (400 units) tall, so moving the
        // origin 120 units left of centre and 200 units below it centres the grid. For a 720x1280
        // view at density 2, init_x is 360-240=120 and init_y is 640+400=1040.
        init_x=(int)(getWidth()/2-120*scaled_density);
        init_y=(int)(getHeight()/2+200*scaled_density);
        Log.v("A5View_DEBUG:scaled_density",String.valueOf(scaled_density));
        Log.v("A5View_DEBUG:unit_x",String.valueOf(unit_x));
        Log.v("A5View_DEBUG:unit_y",String.valueOf(unit_y));
        Log.v("A5View_DEBUG:init_x",String.valueOf(init_x));
        Log.v("A5View_DEBUG:init_y",String.valueOf(init_y));
    }
}
