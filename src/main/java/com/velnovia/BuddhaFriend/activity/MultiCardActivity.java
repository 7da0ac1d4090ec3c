/*
 * A screen on top of BaseActivity whose only behaviour is closing itself when the back row is
 * tapped.
 */
package com.velnovia.BuddhaFriend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velnovia.BuddhaFriend.R;

public class MultiCardActivity extends BaseActivity {
	LinearLayout multicard_backlin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multicard);
		init();
		// setContent needs the view that init looks up, so init must run first.
		setContent();
	}
	public void init(){
		this.multicard_backlin=(LinearLayout)findViewById(R.id.multicard_backlin);
	}
	
	public void setContent(){
		multicard_backlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
