/*
 * Shows three withdrawal-method rows, each starting its own activity on tap, while back closes the
 * page and returns to the previous screen.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.velnovia.BuddhaFriend.R;

/**
 * 提现方式选择页面
 */
public class FZTXActivity extends Activity {
	
	RelativeLayout wx_tx,zfb_tx,yl_tx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fztx);
		wx_tx=(RelativeLayout)findViewById(R.id.fztx_wx);
		zfb_tx=(RelativeLayout)findViewById(R.id.fztx_zfb);
		yl_tx=(RelativeLayout)findViewById(R.id.fztx_yl);
		
		wx_tx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FZTXActivity.this,WXTXActivity.class));
			}
		});
		
		zfb_tx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FZTXActivity.this,ZFBTXActivity.class));
			}
		});
		
		
		yl_tx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(FZTXActivity.this,YLTXActivity.class));
			}
		});
		
		
		
		
	}

	
	

	/**
	 * Public with a single View parameter, the signature a layout onClick attribute requires.
	 */
	public void back(View v){
		finish();
	}
	
	
}
