/*
 * A screen on a plain Activity whose only behaviour is closing itself when the back row is tapped.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velnovia.BuddhaFriend.R;

public class MultiMemSetActivity extends Activity {
	LinearLayout multiMemSet_backlin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_memset);
		init();
		// setContent attaches the listener to the view found in init, so the two run in this
		// order.
		setContent();
	}
	private void init(){
		multiMemSet_backlin=(LinearLayout)findViewById(R.id.multiMemSet_backlin);
	}
	private void setContent(){
		multiMemSet_backlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
