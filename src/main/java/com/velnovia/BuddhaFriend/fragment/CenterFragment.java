/*
 * Shows the frag_center layout and turns four of its row layouts into launchers for the
 * FaBiaoActivity, FaQiEventActivity, WenChanActivity and Me_GkActivity screens. onCreateView
 * inflates the view, has init look up the rows into fields, and then lets setCenter attach a
 * listener to each. That order is needed because setCenter dereferences the fields that init
 * fills.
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
import com.velnovia.BuddhaFriend.activity.FaBiaoActivity;
import com.velnovia.BuddhaFriend.activity.FaQiEventActivity;
import com.velnovia.BuddhaFriend.activity.Me_GkActivity;
import com.velnovia.BuddhaFriend.activity.WenChanActivity;

public class CenterFragment extends Fragment {
	RelativeLayout frag_center_fb,frag_center_fqhd,frag_center_wc,frag_center_zgk;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the layout root's own layout parameters are not applied;
		// the framework attaches the returned view.
		View view=inflater.inflate(R.layout.frag_center, null);
		init(view);
		setCenter();
		return view;
	}
	public void init(View  view){
		frag_center_fb=(RelativeLayout) view.findViewById(R.id.frag_center_fb);
		frag_center_fqhd=(RelativeLayout) view.findViewById(R.id.frag_center_fqhd);
		frag_center_wc=(RelativeLayout) view.findViewById(R.id.frag_center_wc);
		frag_center_zgk=(RelativeLayout) view.findViewById(R.id.frag_center_zgk);
	}
	private void setCenter() {
		// Each listener starts its screen with a fresh Intent built from the host activity, and no
		// extras are passed.
		frag_center_fb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(getActivity(),FaBiaoActivity.class));

			}
		});
		frag_center_fqhd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), FaQiEventActivity.class));
			}
		});
		frag_center_wc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), WenChanActivity.class));
			}
		});
		frag_center_zgk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), Me_GkActivity.class));
			}
		});
	}
}
