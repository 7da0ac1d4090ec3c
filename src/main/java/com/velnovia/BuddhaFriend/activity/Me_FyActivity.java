/*
 * Switches between four tabs, each backed by its own fragment in one frame layout. Selecting a tab
 * first resets every label to the grey colour and hides its underline. It then hides every
 * fragment already created, and either shows the selected fragment or creates it and adds it with
 * its class name as tag, all in one transaction. Because the tags are the class names, init can
 * pick up fragments that the fragment manager restored after recreation, so they are shown instead
 * of duplicated. The first tab is selected when the screen opens.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.fragment.MyFY_DSFragment;
import com.velnovia.BuddhaFriend.fragment.MyFY_FSFragment;
import com.velnovia.BuddhaFriend.fragment.MyFY_GZFragment;
import com.velnovia.BuddhaFriend.fragment.MyFY_QLFragment;

public class Me_FyActivity extends BaseActivity implements View.OnClickListener {
	LinearLayout myfoyou_backMe;
	RelativeLayout myfoyou_dashi_rela, myfoyou_guanzhu_rela,
			myfoyou_fensi_rela, myfoyou_qunliao_rela;
	TextView myfoyou_dashi_text, myfoyou_guanzhu_text, myfoyou_fensi_text,
			myfoyou_qunliao_text;
	View myfoyou_dashi_view, myfoyou_guanzhu_view, myfoyou_fensi_view,
			myfoyou_qunliao_view;
	/**
	 * Each fragment field starts null and becomes non-null once its tab is first selected or a
	 * tagged fragment is found. That null check is the only record of whether the fragment is in
	 * the frame.
	 */
	MyFY_DSFragment myFY_DSFragment;
	MyFY_FSFragment myFY_FSFragment;
	MyFY_GZFragment myFY_GZFragment;
	MyFY_QLFragment myFY_QLFragment;
	FragmentManager fragmentManager;
	FrameLayout myfoyou_frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_fy);
		init();
		setContent();
	}

	/**
	 * Must run before setContent, because the fragment manager and every view used by setTagStatus
	 * and clearTag are set here.
	 */
	private void init() {
		fragmentManager = getFragmentManager();
		myFY_DSFragment = (MyFY_DSFragment) fragmentManager.findFragmentByTag(MyFY_DSFragment.class.getName());
		myFY_GZFragment = (MyFY_GZFragment) fragmentManager.findFragmentByTag(MyFY_GZFragment.class.getName());
		myFY_FSFragment = (MyFY_FSFragment) fragmentManager.findFragmentByTag(MyFY_FSFragment.class.getName());
		myFY_QLFragment = (MyFY_QLFragment) fragmentManager.findFragmentByTag(MyFY_QLFragment.class.getName());
		myfoyou_backMe = (LinearLayout) findViewById(R.id.myfoyou_backMe);
		myfoyou_dashi_rela = (RelativeLayout) findViewById(R.id.myfoyou_dashi_rela);
		myfoyou_guanzhu_rela = (RelativeLayout) findViewById(R.id.myfoyou_guanzhu_rela);
		myfoyou_fensi_rela = (RelativeLayout) findViewById(R.id.myfoyou_fensi_rela);
		myfoyou_qunliao_rela = (RelativeLayout) findViewById(R.id.myfoyou_qunliao_rela);
		myfoyou_dashi_text = (TextView) findViewById(R.id.myfoyou_dashi_text);
		myfoyou_guanzhu_text = (TextView) findViewById(R.id.myfoyou_guanzhu_text);
		myfoyou_fensi_text = (TextView) findViewById(R.id.myfoyou_fensi_text);
		myfoyou_qunliao_text = (TextView) findViewById(R.id.myfoyou_qunliao_text);
		myfoyou_dashi_view = findViewById(R.id.myfoyou_dashi_view);
		myfoyou_guanzhu_view = findViewById(R.id.myfoyou_guanzhu_view);
		myfoyou_fensi_view = findViewById(R.id.myfoyou_fensi_view);
		myfoyou_qunliao_view = findViewById(R.id.myfoyou_qunliao_view);
		myfoyou_frameLayout = (FrameLayout) findViewById(R.id.myfoyou_frameLayout);
	}

	private void setContent() {
		myfoyou_backMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		myfoyou_dashi_rela.setOnClickListener(this);
		myfoyou_guanzhu_rela.setOnClickListener(this);
		myfoyou_fensi_rela.setOnClickListener(this);
		myfoyou_qunliao_rela.setOnClickListener(this);
		// Without this first call the frame stays empty until a tab is tapped.
		setTagStatus(R.id.myfoyou_dashi_rela);
	}
	/**
	 * Takes a View so it can serve as a click handler; it opens Fx_FYActivity and expects no
	 * result.
	 */
	public void addFy(View v) {
		Intent intent=new Intent(Me_FyActivity.this, Fx_FYActivity.class);
		startActivity(intent);
	}
	/**
	 * Handles only the four tab rows; any other view id falls to default and changes nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.myfoyou_dashi_rela:
			setTagStatus(R.id.myfoyou_dashi_rela);
			break;
		case R.id.myfoyou_guanzhu_rela:
			setTagStatus(R.id.myfoyou_guanzhu_rela);
			break;
		case R.id.myfoyou_fensi_rela:
			setTagStatus(R.id.myfoyou_fensi_rela);
			break;
		case R.id.myfoyou_qunliao_rela:
			setTagStatus(R.id.myfoyou_qunliao_rela);
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters: clearTag and hideFragment undo every tab before the chosen one is highlighted
	 * and shown, so for the four tab ids exactly one label is coloured and one fragment is visible
	 * after commit. Example: with the first tab shown, tapping the third hides the first fragment,
	 * adds a new third fragment and colours only the third label. An id outside the four cases
	 * leaves all labels grey and all fragments hidden.
	 */
	public void setTagStatus(int id) {
		clearTag();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragment(transaction);
		switch (id) {
		case R.id.myfoyou_dashi_rela:
			myfoyou_dashi_text.setTextColor(Color.parseColor("#40B3A3"));
			myfoyou_dashi_view.setVisibility(View.VISIBLE);
			// The field, restored by tag in init(), records whether this fragment was added.
			// Adding it again would place a second copy in the frame.
			if (myFY_DSFragment == null) {
				myFY_DSFragment = new MyFY_DSFragment();
				transaction.add(R.id.myfoyou_frameLayout, myFY_DSFragment, MyFY_DSFragment.class.getName());
			} else {
				transaction.show(myFY_DSFragment);
			}
			break;
		case R.id.myfoyou_guanzhu_rela:
			myfoyou_guanzhu_text.setTextColor(Color.parseColor("#40B3A3"));
			myfoyou_guanzhu_view.setVisibility(View.VISIBLE);
			if (myFY_GZFragment == null) {
				myFY_GZFragment = new MyFY_GZFragment();
				transaction.add(R.id.myfoyou_frameLayout, myFY_GZFragment, MyFY_GZFragment.class.getName());
			} else {
				transaction.show(myFY_GZFragment);
			}
			break;
		case R.id.myfoyou_fensi_rela:
			myfoyou_fensi_text.setTextColor(Color.parseColor("#40B3A3"));
			myfoyou_fensi_view.setVisibility(View.VISIBLE);
			if (myFY_FSFragment == null) {
				myFY_FSFragment = new MyFY_FSFragment();
				transaction.add(R.id.myfoyou_frameLayout, myFY_FSFragment, MyFY_FSFragment.class.getName());
			} else {
				transaction.show(myFY_FSFragment);
			}
			break;
		case R.id.myfoyou_qunliao_rela:
			myfoyou_qunliao_text.setTextColor(Color.parseColor("#40B3A3"));
			myfoyou_qunliao_view.setVisibility(View.VISIBLE);
			if (myFY_QLFragment == null) {
				myFY_QLFragment = new MyFY_QLFragment();
				transaction.add(R.id.myfoyou_frameLayout, myFY_QLFragment, MyFY_QLFragment.class.getName());
			} else {
				transaction.show(myFY_QLFragment);
			}
			break;
		default:
			break;
		}
		// The hide, add and show calls take effect only when the transaction is committed.
		transaction.commit();
	}

	/**
	 * Resets all four labels to grey and hides all four underline views, leaving the highlighting
	 * to setTagStatus.
	 */
	public void clearTag() {
		myfoyou_dashi_text.setTextColor(Color.parseColor("#8D8B8A"));
		myfoyou_guanzhu_text.setTextColor(Color.parseColor("#8D8B8A"));
		myfoyou_fensi_text.setTextColor(Color.parseColor("#8D8B8A"));
		myfoyou_qunliao_text.setTextColor(Color.parseColor("#8D8B8A"));
		myfoyou_dashi_view.setVisibility(View.GONE);
		myfoyou_guanzhu_view.setVisibility(View.GONE);
		myfoyou_fensi_view.setVisibility(View.GONE);
		myfoyou_qunliao_view.setVisibility(View.GONE);
	}

	/**
	 * Null fields are skipped because a fragment not yet added cannot be hidden. The order of the
	 * hides does not matter, since all are applied together on commit.
	 */
	public void hideFragment(FragmentTransaction transaction) {
		if (myFY_DSFragment != null) {
			transaction.hide(myFY_DSFragment);
		}
		if (myFY_FSFragment != null) {
			transaction.hide(myFY_FSFragment);
		}
		if (myFY_GZFragment != null) {
			transaction.hide(myFY_GZFragment);
		}
		if (myFY_QLFragment != null) {
			transaction.hide(myFY_QLFragment);
		}
	}
}
