/*
 * Stand-in for the recommended-apps ad SDK's screen (jp.co.cayto.appc.sdk.android.WebViewActivity).
 * It is not the SDK: it fetches nothing and shows a plain screen naming what it stands for.
 */
package jp.co.cayto.appc.sdk.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class WebViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("おすすめアプリ一覧（広告SDKの代わり） type=" + getIntent().getStringExtra("type"));
		setContentView(text);
	}
}
