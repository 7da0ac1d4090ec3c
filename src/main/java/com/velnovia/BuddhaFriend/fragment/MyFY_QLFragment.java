/*
 * 朋友页中的群聊列表：在工作线程中向服务器请求当前用户的群，结果通过Handler回到主线程。请求成功后保存新token，把结果原地替换进list，再通知GroupAdapter刷新。点击某一行，会以群聊类型打开ChatActivity，并传入该群的IM群id。
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.ImAdapter.GroupAdapter;
import com.velnovia.BuddhaFriend.ImEntity.IMGroupBean;
import com.velnovia.BuddhaFriend.ImEntity.IMGroupObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

//朋友页面的群聊页面：与MyGroupActivity相同的群列表，点击进入群聊
public class MyFY_QLFragment extends Fragment {

	/**
	 * 这个列表和adapter共用同一个对象，所以刷新时只能原地清空再填充，不能换成新列表。
	 */
	List<IMGroupBean> list = new ArrayList<IMGroupBean>();
	GroupAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_mfy_ql, null);
		ListView listView = (ListView) view.findViewById(R.id.ql_listview);
		adapter = new GroupAdapter(getActivity(), 1, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), ChatActivity.class);
				// chatType为2时传入的是groupId，不是单聊账号。
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", list.get(position).getIMGroupID());
				startActivity(intent);
			}
		});
		final MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
		// 网络请求不能在主线程执行；结果通过handler发回，handler在创建Fragment的线程上处理消息。
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = JsonUtil.getIMGroup(System.currentTimeMillis(),
						StringUtils.getUserid(myApplication), myApplication);
				handler.sendMessage(msg);
			}
		}).start();
		return view;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			IMGroupObj groupObj = (IMGroupObj) msg.obj;
			// 数据返回时Fragment可能已经离开Activity，所以要检查getActivity()，否则保存token时会出错。
			if (groupObj != null && groupObj.getErrorCode().equals("0")
					&& groupObj.getResponseParams() != null && getActivity() != null) {
				// 每次请求成功都用服务器返回的token覆盖本地保存的token。
				StringUtils.savelogin_info(getActivity(), "token", groupObj.getToken());
				// 先清空再添加，新结果会替换旧列表，而不是接在后面。
				list.clear();
				list.addAll(groupObj.getResponseParams());
				adapter.notifyDataSetChanged();
			}
		};
	};
}
