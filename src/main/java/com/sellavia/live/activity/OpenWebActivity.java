/*
 * Shows, in one text view, the data URI of the intent that launched the screen when that intent
 * has the VIEW action; for any other action the text keeps whatever the layout gives it.
 */
package com.sellavia.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.sellavia.live.R;

/**
 * 显示通过 VIEW 动作打开的链接地址
 */

public class OpenWebActivity  extends Activity {
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_open_web);
		textView = (TextView) findViewById(R.id.showText);
		Intent i_getvalue = getIntent();
		String action = i_getvalue.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
		    Uri uri = i_getvalue.getData();
		    textView.setText(uri.toString());
		}
	}
	
}
