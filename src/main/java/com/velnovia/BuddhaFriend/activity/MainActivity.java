package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.fragment.FindFragment;
import com.velnovia.BuddhaFriend.fragment.MainFragment;
import com.velnovia.BuddhaFriend.fragment.MeFragment;

/**
 * 主界面：首页、发现、我的三个标签，中间按钮打开发布菜单
 */
public class MainActivity extends Activity implements View.OnClickListener {
	public static MainActivity mainActivity;

	LinearLayout main_main_lay, main_find_lay, main_me_lay;
	TextView main_main_text, main_find_text, main_me_text;
	View main_center_img;

	MainFragment mainFragment;
	FindFragment findFragment;
	MeFragment meFragment;
	Fragment current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mainActivity = this;
		main_main_lay = (LinearLayout) findViewById(R.id.main_main_lay);
		main_find_lay = (LinearLayout) findViewById(R.id.main_find_lay);
		main_me_lay = (LinearLayout) findViewById(R.id.main_me_lay);
		main_main_text = (TextView) findViewById(R.id.main_main_text);
		main_find_text = (TextView) findViewById(R.id.main_find_text);
		main_me_text = (TextView) findViewById(R.id.main_me_text);
		main_center_img = findViewById(R.id.main_center_img);
		main_main_lay.setOnClickListener(this);
		main_find_lay.setOnClickListener(this);
		main_me_lay.setOnClickListener(this);
		main_center_img.setOnClickListener(this);

		mainFragment = new MainFragment();
		findFragment = new FindFragment();
		meFragment = new MeFragment();
		show(mainFragment, main_main_text);
	}

	private void show(Fragment fragment, TextView tab) {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (current != null) {
			ft.hide(current);
		}
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(R.id.content, fragment);
		}
		ft.commit();
		current = fragment;
		TextView[] tabs = { main_main_text, main_find_text, main_me_text };
		for (TextView t : tabs) {
			t.setTextColor(t == tab ? Color.parseColor("#40B3A3") : Color.GRAY);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_main_lay:
			show(mainFragment, main_main_text);
			break;
		case R.id.main_find_lay:
			show(findFragment, main_find_text);
			break;
		case R.id.main_me_lay:
			show(meFragment, main_me_text);
			break;
		case R.id.main_center_img:
			// 发布后返回20，由首页的onActivityResult(100, 20)刷新
			mainFragment.startActivityForResult(new Intent(this, MainCenterActivty.class), 100);
			break;
		}
	}

	/** 退出登录时关闭主界面 */
	public void exit() {
		finish();
	}
}
