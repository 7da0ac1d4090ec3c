/*
 * Loads the accounts the current user follows. getDate opens a loading dialog and queries on a
 * background thread. The reply goes to the handler, which dismisses the dialog and either fills
 * the list view or shows a toast.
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
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.MyFH_DSAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.List;

//朋友页面的关注页面
public class MyFY_GZFragment extends Fragment{
	List<GetIMFriendBean> list;
	MyApplication myApplication;
	ListView listView;
	MyFH_DSAdapter adapter;
	LoadDialog ld;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.frag_mfy_gz, null);
		listView = (ListView) view.findViewById(R.id.myfh_myfoucs);	
		myApplication=(MyApplication) getActivity().getApplicationContext();
		getDate();
		return view;
	}
	public void getDate() {
		// Created before the thread starts so the handler always has a dialog to close when the
		// reply arrives.
		ld=new LoadDialog(getActivity(), "正在获取");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The trailing 3 goes straight through to the query; the result is posted even
				// when null, which the handler reports as a network error.
				GetIMFriendObj getIMFriendObj=JsonUtil.queryMyFoucsFriend(System.currentTimeMillis(), StringUtils.getUserid(myApplication), myApplication, 3);
				Message msg=handler.obtainMessage();
				msg.what=1;
				msg.obj=getIMFriendObj;
				handler.sendMessage(msg);
			}
		}).start();
	}
	/**
	 * Outcomes: error code "0" with rows installs the adapter in mode 2, which sets this list
	 * apart from the followers tab's mode 3; "0" with no rows shows 没有数据; any other code shows the
	 * server's message; a null reply shows 网络错误.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 1) {
				if(ld!=null) {
					ld.closeDialog();
					// Clearing the reference keeps a repeated reply from closing the same dialog
					// twice.
					ld=null;
					}
				GetIMFriendObj getIMFriendObj=(GetIMFriendObj) msg.obj;
				if(getIMFriendObj!=null&&getIMFriendObj.getErrorCode().equals("0"))
				{
				list=getIMFriendObj.getResponseParams();
				if(list!=null&&list.size()>0)	{
					 adapter = new MyFH_DSAdapter(list, getActivity(),2);
					 listView.setAdapter(adapter);
					}
			else {
				AppUtil.showMToast(getActivity(), "没有数据");
			     }
				}
			else if(getIMFriendObj!=null) {
				AppUtil.showMToast(getActivity(), getIMFriendObj.getErrorMsg());
			}
			else {
				AppUtil.showMToast(getActivity(), "网络错误");
			}	
		}
		};
	};
}
