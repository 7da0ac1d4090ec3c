/*
 * Screen that only sets its layout on top of BaseActivity, with no behaviour of its own.
 */
package com.velnovia.BuddhaFriend.activity;

import android.os.Bundle;

import com.velnovia.BuddhaFriend.R;

/**
 *发心做坐
 */
public class Fx_GK_DaZuoActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fxgk_dz);
		
	}
}
