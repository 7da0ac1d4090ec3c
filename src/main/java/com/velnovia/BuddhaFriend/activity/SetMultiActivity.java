/*
 * Settings screen with two rows that open MultiMemSetActivity and MultiCardActivity, and a back
 * area that finishes. The exit text hides the navigation bar and shows a popup at the bottom of
 * the parent layout. The popup's dismiss listener shows the bar again. onCreate runs init before
 * setContent, because setContent attaches listeners to the views and popup that init creates.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.view.SelectPicPopupWindow;

public class SetMultiActivity extends Activity {
	RelativeLayout setMulti_memSetRelay, setmulti_card;
	SelectPicPopupWindow menuWindow;
	/**
	 * One Intent field is reused by both row clicks and overwritten on each click.
	 */
	Intent intent;
	TextView setmulti_exit;
	LinearLayout setmulti_backlin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setmulti);
		init();
		setContent();
	}

	public void init() {
		setmulti_exit = (TextView) findViewById(R.id.setmulti_exit);
		setmulti_backlin = (LinearLayout) findViewById(R.id.setmulti_backlin);
		// The popup gets itemsOnClick, which must already be set; field initializers run before
		// onCreate, so it is.
		menuWindow = new SelectPicPopupWindow(this, itemsOnClick);
		setMulti_memSetRelay = (RelativeLayout) findViewById(R.id.setMulti_memSetRelay);
		setmulti_card = (RelativeLayout) findViewById(R.id.setmulti_card);
	}

	public void setContent() {
		setmulti_exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The navigation bar stays hidden while the popup is open and is restored only by
				// the dismiss listener.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				menuWindow.showAtLocation((View) findViewById(R.id.setmulti_parent),
						Gravity.BOTTOM, 0, 0);
			}

		});
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			// 设置popupWindow消失时恢复
			@Override
			public void onDismiss() {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_VISIBLE);
			}
		});
		setmulti_backlin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}

		});
		setMulti_memSetRelay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(SetMultiActivity.this,
						MultiMemSetActivity.class);
				startActivity(intent);
			}

		});
		setmulti_card.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				intent = new Intent(SetMultiActivity.this,
						MultiCardActivity.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * Reacts only to the setmulti_exit id by showing a toast; clicks with any other id do nothing.
	 */
	OnClickListener itemsOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.setmulti_exit:
				AppUtil.showMToast(SetMultiActivity.this, "点击确认退出");
				break;

			default:
				break;
			}
		}

	};
}
