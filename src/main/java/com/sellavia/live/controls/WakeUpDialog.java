/*
 * Centered dialog with two layout sections: the waiting section is shown when the dialog is
 * created, and WakeUpFinish hides it and shows the finished section instead.
 */
package com.sellavia.live.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.sellavia.live.R;

public class WakeUpDialog extends Dialog {

	LinearLayout waitLl,finishLl;
	public WakeUpDialog(Context context) {
		super(context, R.style.rcdialog);
		this.getWindow().setGravity(Gravity.CENTER);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yk_ctrl_wakeup_prompt);
		waitLl = (LinearLayout) findViewById(R.id.wait_ll);
		finishLl = (LinearLayout) findViewById(R.id.finish_ll);
		waitLl.setVisibility(View.VISIBLE);
		finishLl.setVisibility(View.GONE);
	}

	/**
	 * Call only after the dialog has been shown, since both fields are assigned in onCreate and
	 * hold null before that.
	 */
	public void WakeUpFinish() {
		waitLl.setVisibility(View.GONE);
		finishLl.setVisibility(View.VISIBLE);
	}
}
