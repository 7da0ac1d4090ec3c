/*
 * Shows the intent's "msg" extra in the alert_dialog layout and closes when OK is tapped. In this
 * package the simple name AlertDialog means this activity unless android.app.AlertDialog is
 * imported, as GroupDetailsActivity does.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

/** Dialog-styled screen showing the "msg" extra; OK closes it. */
public class AlertDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alert_dialog);
		((TextView) findViewById(R.id.alert_message)).setText(getIntent().getStringExtra("msg"));
		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
