/*
 * Draws a line chart of logged weights against a reference weight computed from each row's height,
 * over the last data_period days. The constructor loads up to 360 rows once into parallel arrays
 * of midnight timestamps, weights and reference weights. onDraw then recomputes the grid origin
 * and unit sizes from the view's size and density, draws the grid and labels, and plots both
 * series. data_period is set from outside and followed by invalidate, so a period change only
 * rescales the x axis over the rows already loaded.
 */
package com.torteno.happymama;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.Calendar;

public class D3View extends View {
	public int data_period = 30;
	/**
	 * Parallel arrays: date, weight and std_weight at the same index describe one log entry, and
	 * only the first data_num slots are filled.
	 */
	private long[] date = new long[360];
	private float[] weight = new float[360];
	private float[] std_weight = new float[360];
	/**
	 * Grid origin (bottom-left corner) and the pixel size of one x step and of one 5 kg y step,
	 * all set by setMetrics at each draw.
	 */
	private int init_x, init_y, unit_x, unit_y, data_num;
	private float scaled_density;
	private DBManeger dbManeger;
	
	public D3View(Context context, float sd) {
		super(context);		
		scaled_density = sd;
		dbManeger = new DBManeger(context);
		loadData();
	}

	// データ読み込み
	public void loadData() {
		Calendar cal = Calendar.getInstance();
		// Asks for 361 rows while the arrays hold 360; the Math.min below caps what is copied.
		Cursor c = dbManeger.findAllMamaLog("0," + String.valueOf(361));
		
		// 配列の長さを超えて読み込まない
		data_num = Math.min(c.getCount(), date.length);
		c.moveToFirst();
		for(int i = 0; i < data_num; i++) {
			int y = c.getInt(c.getColumnIndex("year"));
			int m = c.getInt(c.getColumnIndex("month"));
			int d = c.getInt(c.getColumnIndex("day"));
			// Each entry is set to local midnight so the day difference in drawGraph comes out as
			// a whole number of days.
			cal.set(Calendar.YEAR, y);
			cal.set(Calendar.MONTH, m - 1);
			cal.set(Calendar.DAY_OF_MONTH, d);			
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);
			date[i] = cal.getTime().getTime();			
			// 標準体重 = 22 × 身長(m)² (小数第1位で四捨五入)
			std_weight[i] = Math.round(22.0F * (c.getFloat(c.getColumnIndex("height")) / 100.0F) * (c.getFloat(c.getColumnIndex("height")) / 100.0F) * 10.0F) / 10.0F;
			weight[i] = c.getFloat(c.getColumnIndex("weight"));
			c.moveToNext();
		}
		c.close();
	}

	/* Overrideする描画メソッド */
	@Override
	public void onDraw(Canvas canvas) {
		// Metrics are recomputed on every draw because getWidth and getHeight depend on the
		// current layout.
		setMetrics();
		drawBackground(canvas);
		drawGraph(canvas);
	}
		
	private void drawGraph(Canvas canvas) {
		Paint graph_paint = new Paint();
		graph_paint.setAntiAlias(true); // アンチエイリアスON
		graph_paint.setStrokeWidth(3);
		graph_paint.setStyle(Paint.Style.STROKE);
		graph_paint.setColor(getResources().getColor(R.color.graph_color5));
		Paint graph_point_paint = new Paint();
		graph_point_paint.setAntiAlias(true);
		graph_point_paint.setStrokeWidth(1);
		graph_point_paint.setStyle(Paint.Style.FILL);
		graph_point_paint.setColor(getResources().getColor(R.color.graph_color6));
		Paint std_paint = new Paint();
		std_paint.setAntiAlias(true);
		std_paint.setStrokeWidth(2);
		std_paint.setStyle(Paint.Style.STROKE);
		std_paint.setColor(getResources().getColor(R.color.graph_color7));
		Paint std_point_paint = new Paint();
		std_point_paint.setAntiAlias(true);
		std_point_paint.setStrokeWidth(1);
		std_point_paint.setStyle(Paint.Style.FILL);
		std_point_paint.setColor(getResources().getColor(R.color.graph_color7));		
		
		// The window starts data_period days before today's midnight, so dist below runs from 0 at
		// the left edge to data_period for today.
		Calendar old_cal = Calendar.getInstance();
		old_cal.set(Calendar.HOUR_OF_DAY, 0);
		old_cal.set(Calendar.MINUTE, 0);
		old_cal.set(Calendar.SECOND, 0);
		old_cal.set(Calendar.MILLISECOND, 0);
		old_cal.add(Calendar.DAY_OF_MONTH, data_period * -1);
		long old_date = old_cal.getTime().getTime(); // 現在からdata_period日前
		float plot_x, plot_y;		
		Path graph_path = new Path(); // ウエイト 
		Path std_path = new Path(); // 標準ウエイトのグラフ用

		/* 標準ウエイトとウエイトのパス作成、標準ウエイト記入*/
		for(int i = 0; i < data_num; i++) {
			// Whole days after the window start; an entry before the start gives a negative value
			// and ends the loop, so no entry after it is plotted either.
			long dist = (date[i] - old_date) / (1000 * 60 * 60 * 24);
			if(dist < 0) {
				break;
			} else {
				// Each unit_x step covers data_period/3 days, using integer division that
				// truncates. With density 2 (unit_x 160) and period 30, dist 15 gives 160 × 15 /
				// 10 = 240 px, halfway across; with period 90 the same dist gives 80 px.
				plot_x = init_x + unit_x * dist / (data_period / 3);
				// One unit_y step stands for 5 kg, matching the y labels, so 60 kg sits 12 grid
				// lines above init_y.
				plot_y = init_y - std_weight[i] * unit_y/5;
				// The path starts with moveTo only at index 0; every later entry extends it with
				// lineTo.
				if (i == 0) { 
					std_path.moveTo(plot_x, plot_y);
				} else { 
					std_path.lineTo(plot_x, plot_y);
				}
				plot_x = init_x + unit_x * dist / (data_period / 3);
				plot_y = init_y - weight[i] * unit_y/5;
				if (i == 0) { 
					graph_path.moveTo(plot_x, plot_y);
				} else { 
					graph_path.lineTo(plot_x, plot_y);
				}				
			}
		}
		// The reference line and its dots are drawn before the weight line, so the weight series
		// ends up on top.
		canvas.drawPath(std_path, std_paint);
		
		for(int i = 0; i < data_num; i++) {
			long dist = (date[i] - old_date) / (1000 * 60 * 60 * 24);
			if(dist < 0) {
				break;
			} else {
				plot_x = init_x + unit_x * dist / (data_period / 3);
				plot_y = init_y - std_weight[i] * unit_y/5;
				// Reference dots have radius 2 × density and weight dots 3 × density, so the
				// weight points stand out.
				canvas.drawCircle(plot_x, plot_y, 2 * scaled_density, std_point_paint);				
			}
		}

		/* ユーザー体重(ウエイト)記入*/		
		canvas.drawPath(graph_path, graph_paint);
		
		for(int i = 0; i < data_num; i++) {
			long dist = (date[i] - old_date) / (1000 * 60 * 60 * 24);
			if(dist < 0) {
				break;
			} else {
				plot_x = init_x + unit_x * dist / (data_period / 3);
				plot_y = init_y - weight[i] * unit_y/5;
				canvas.drawCircle(plot_x, plot_y, 3 * scaled_density, graph_point_paint);				
			}
		}
	}
	private void drawBackground(Canvas canvas) {
		Paint line_paint = new Paint();
		line_paint.setAntiAlias(true); // アンチエイリアスON
		line_paint.setStrokeWidth(1);
		line_paint.setStyle(Paint.Style.STROKE);
		line_paint.setColor(getResources().getColor(R.color.graph_color1));
		Paint text_paint = new Paint();
		text_paint.setAntiAlias(true); // アンチエイリアスON
		text_paint.setTextSize((int) (8 * scaled_density));
		text_paint.setColor(getResources().getColor(R.color.graph_color1));
		// x軸記入
		canvas.drawLine(init_x, init_y, init_x, init_y - unit_y * 20, line_paint);
		canvas.drawText(String.valueOf(data_period) + "日前", init_x, init_y + (int) (Math.abs(text_paint.ascent()) + text_paint.descent()), text_paint);
		canvas.drawLine(init_x + unit_x, init_y, init_x + unit_x, init_y - unit_y * 20, line_paint);
		// Integer division: period 30 gives labels of 20 and 10 days ago, and period 90 gives 60
		// and 30.
		canvas.drawText(String.valueOf(data_period * 2 / 3) + "日前", init_x + unit_x, init_y + (int) (Math.abs(text_paint.ascent()) + text_paint.descent()), text_paint);
		canvas.drawLine(init_x + unit_x * 2, init_y, init_x + unit_x * 2, init_y - unit_y * 20, line_paint);
		canvas.drawText(String.valueOf(data_period / 3) + "日前", init_x + unit_x * 2, init_y + (int) (Math.abs(text_paint.ascent()) + text_paint.descent()), text_paint);
		canvas.drawLine(init_x + unit_x * 3, init_y, init_x + unit_x * 3, init_y - unit_y * 20, line_paint);
		canvas.drawText("現在", init_x + unit_x * 3, init_y + (int) (Math.abs(text_paint.ascent()) + text_paint.descent()), text_paint);
		// y軸記入
		int i;
		// 21 horizontal lines from 0 to 100 kg in 5 kg steps; the zero line gets no label.
		for(i = 0; i <= 20; i++) {
			canvas.drawLine(init_x, init_y - unit_y * i, init_x + unit_x * 3, init_y - unit_y * i, line_paint);
			if(i != 0) {
				// The label is right-aligned 2 density units left of the axis and moved down by
				// half the text height to center it on its line.
				canvas.drawText(String.valueOf(i * 5), init_x - (int) text_paint.measureText(String.valueOf(i * 5)) - 2 * scaled_density, init_y - unit_y * i + (int) ((Math.abs(text_paint.ascent()) + text_paint.descent()) / 2), text_paint);
			}
		}
		canvas.drawText("体重(kg)", init_x - (int) text_paint.measureText("体重(kg)") / 2, init_y - unit_y * 21 + (int) (Math.abs(text_paint.ascent()) + text_paint.descent()), text_paint);

	}	
	
	/* グラフの原点と目盛り間隔を端末の画面密度に合わせて設定するメソッド */
	private void setMetrics() {		
		// With density 2, unit_x is 160 and unit_y is 40. The grid is 240 density units wide and
		// centered on width/2, since init_x is 120 left of center. It is 400 tall and centered on
		// height/2, since init_y is 200 below center.
		unit_x = (int) (80 * scaled_density);
		unit_y = (int) (20 * scaled_density);
		init_x = (int) (this.getWidth() / 2 - 120.0F * scaled_density);
		init_y = (int) (this.getHeight() / 2 + 200.0F * scaled_density);
	}
}
