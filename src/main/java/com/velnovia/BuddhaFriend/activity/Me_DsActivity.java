/*
 * Shows a layout with a back area that closes the screen and a button that opens Me_DS_ZfActivity
 * on top of it. init looks up the views before setContent attaches their listeners.
 */
package com.velnovia.BuddhaFriend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

public class Me_DsActivity extends BaseActivity {
	LinearLayout me_ds_backlin;
	TextView fxgk_ds_combtn;
	/**
	 * Reassigned on each button press, so it holds only the last Intent; nothing else reads it.
	 */
	Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_ds);
		init();
		setContent();
	}
	private void init() {
		fxgk_ds_combtn=(TextView)findViewById(R.id.fxgk_ds_combtn);
		me_ds_backlin=(LinearLayout)findViewById(R.id.me_ds_backlin);
	}
	private void setContent() {
		me_ds_backlin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		fxgk_ds_combtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				intent=new Intent(Me_DsActivity.this,Me_DS_ZfActivity.class);
				startActivity(intent);
				
			}
		});
		
	}

}
