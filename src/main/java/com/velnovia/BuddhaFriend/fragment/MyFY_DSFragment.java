/*
 * Fills this tab's friend list: ImToFriendUtiles is handed this fragment's handler and message
 * code 1, and the handler builds the list view's adapter from the list it receives.
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.MyFH_DSAdapter;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.List;

//朋友页面的大师页面
public class MyFY_DSFragment extends Fragment {

	List<GetIMFriendBean> list;
	MyApplication myApplication;
	ListView listView;
	MyFH_DSAdapter adapter;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_mfy_ds, null);
		listView = (ListView) view.findViewById(R.id.dashi_list);
		myApplication=(MyApplication) getActivity().getApplicationContext();
		ImToFriendUtiles.getImFriend(myApplication, 1, getActivity(), handler, 1);
		
		return view;
	}
	
	/**
	 * Only a what-1 message carrying a non-empty list installs an adapter, in mode 1; a null or
	 * empty list leaves the list view without an adapter and shows no message.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				list=(List<GetIMFriendBean>) msg.obj;
			if(list!=null&&list.size()>0) {
				 adapter = new MyFH_DSAdapter(list, getActivity(),1);
				listView.setAdapter(adapter);
				 }
			}
		};
	};
	
	
	
}
