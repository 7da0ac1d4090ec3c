/*
 * Shows the frag_find layout and makes five of its row layouts open discovery screens. The
 * fragment itself is the single click listener: setContent registers it on every row that init
 * looked up, and onClick picks the target activity by the clicked view's id.
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.FindSiMiaoActivity;
import com.velnovia.BuddhaFriend.activity.Fx_DSActivity;
import com.velnovia.BuddhaFriend.activity.Fx_EventActivity;
import com.velnovia.BuddhaFriend.activity.Fx_FYActivity;
import com.velnovia.BuddhaFriend.activity.Fx_GKActivity;

public class FindFragment extends Fragment implements View.OnClickListener {
	RelativeLayout find_foyoulay,find_dashilay,find_simiaolay,find_gklay,find_event;
	/**
	 * Reused by every click; each branch overwrites it before starting the activity, so it holds
	 * only the last launched Intent.
	 */
	Intent intent;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_find, null);
		init(view);
		setContent();
		return view;
	}

	public void init(View view){
		find_foyoulay=(RelativeLayout) view.findViewById(R.id.find_foyoulay);
		find_dashilay=(RelativeLayout) view.findViewById(R.id.find_dashilay);
		find_simiaolay=(RelativeLayout) view.findViewById(R.id.find_simiaolay);
		find_gklay=(RelativeLayout) view.findViewById(R.id.find_gklay);
		find_event=(RelativeLayout) view.findViewById(R.id.find_event);
	}

	/**
	 * Needs init to have run first, since it registers the listener on the fields that init
	 * assigns.
	 */
	public void setContent(){
		find_foyoulay.setOnClickListener(this);
		find_dashilay.setOnClickListener(this);
		find_simiaolay.setOnClickListener(this);
		find_gklay.setOnClickListener(this);
		find_event.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// The ids map as follows: find_foyoulay to Fx_FYActivity, find_dashilay to Fx_DSActivity,
		// find_simiaolay to FindSiMiaoActivity, find_event to Fx_EventActivity and find_gklay to
		// Fx_GKActivity. Any other id is ignored.
		switch (v.getId()) {
		case R.id.find_foyoulay:
			intent=new Intent(getActivity(),Fx_FYActivity.class);
			startActivity(intent);
			break;
		case R.id.find_dashilay:
			intent=new Intent(getActivity(),Fx_DSActivity.class);
			startActivity(intent);
			break;
		case R.id.find_simiaolay:
			intent=new Intent(getActivity(),FindSiMiaoActivity.class); //点击进入寺庙页面
			startActivity(intent);
			break;
		case R.id.find_event:
			intent=new Intent(getActivity(),Fx_EventActivity.class);
			startActivity(intent);
			break;
		case R.id.find_gklay:
			intent=new Intent(getActivity(),Fx_GKActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
