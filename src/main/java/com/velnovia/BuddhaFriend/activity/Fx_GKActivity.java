/*
 * Menu screen whose rows open other activities. onCreate looks up the views, then setContent makes
 * this activity the click listener for two rows and gives the back row a listener that finishes
 * the activity. onClick picks the target activity from the clicked view's id.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velnovia.BuddhaFriend.R;

/**
 * 分享  广开中  布施
 *
 */
public class Fx_GKActivity extends Activity implements View.OnClickListener{
	
	Intent intent;
	
	LinearLayout gk_backlin;
	
	
	//做坐
	RelativeLayout fx_gk_dz;
	
	//最近超荐
	
	RelativeLayout fx_gk_zxcj;
	
	//随喜
	
	RelativeLayout fx_gk_sj;
	
	RelativeLayout fx_gk_nf;
	
	RelativeLayout fx_gk_sz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxgk);
		
		init();
		setContent();
	}
	
	
	/**
	 * Only these three views are looked up; the other RelativeLayout fields stay null.
	 */
	private void init(){
		gk_backlin = (LinearLayout) findViewById(R.id.gk_backlin);
		fx_gk_zxcj = (RelativeLayout) findViewById(R.id.fx_gk_zxcj);
		fx_gk_sj = (RelativeLayout) findViewById(R.id.fx_gk_sj);
	}
	
	private void setContent(){
		fx_gk_zxcj.setOnClickListener(this);
		fx_gk_sj.setOnClickListener(this);
		
		gk_backlin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	

	@Override
	public void onClick(View v) {
		// Each matching id starts a new activity over this one, and any other id does nothing.
		switch (v.getId()) {
		case R.id.fx_gk_zxcj:
			intent = new Intent(Fx_GKActivity.this,ChaoJingActivity.class);
			startActivity(intent);
			break;
		case R.id.fx_gk_sj:
			intent = new Intent(Fx_GKActivity.this,Fx_GK_SjActivity.class);
			startActivity(intent);
			break;
			
		default:
			break;
		}
	}
}
