/*
 * 消息页：四个入口分别打开评论、赞、系统通知和IM好友页面，下方列表用ChatAllHistoryAdapter显示最近会话。未读条数由外部调用setUnread传入，可能早于视图创建，所以先保存在unread字段里，onCreateView时再显示。每次onResume和重新显示时都会刷新会话列表。
 */
package com.velnovia.BuddhaFriend.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MsgunReadBean;
import com.velnovia.BuddhaFriend.ImActivity.ImFriendActivity;
import com.velnovia.BuddhaFriend.ImActivity.SystemNotifiActivity;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.CommentActivity;
import com.velnovia.BuddhaFriend.activity.ZanTZActivity;
import com.velnovia.BuddhaFriend.adapter.ChatAllHistoryAdapter;

/**
 * 消息：评论、赞、申请与通知，各显示未读条数（由MainActivity取得）；好友入口和最近会话
 */
public class MsgFragment extends Fragment implements View.OnClickListener {
	TextView comment_unread_count, zan_unread_count, system_unread_count;
	/**
	 * 最近一次传入的未读数据；视图还没创建时只能先存在这里，等onCreateView再显示。
	 */
	MsgunReadBean unread;
	ChatAllHistoryAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_msg, null);
		comment_unread_count = (TextView) view.findViewById(R.id.comment_unread_count);
		zan_unread_count = (TextView) view.findViewById(R.id.zan_unread_count);
		system_unread_count = (TextView) view.findViewById(R.id.system_unread_count);
		view.findViewById(R.id.frag_msg_pl).setOnClickListener(this);
		view.findViewById(R.id.frag_msg_zan).setOnClickListener(this);
		view.findViewById(R.id.frag_msg_systemt_notif).setOnClickListener(this);
		view.findViewById(R.id.msg_top_title_right).setOnClickListener(this);
		adapter = new ChatAllHistoryAdapter(getActivity());
		((ListView) view.findViewById(R.id.list)).setAdapter(adapter);
		// 显示在视图创建之前就收到的未读数；unread为null时直接返回。
		setUnread(unread);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从其他页面返回时刷新，新的会话和消息会显示出来。
		adapter.refresh();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 用hide/show切换Fragment时不会调用onResume，所以重新显示时要在这里刷新。
		if (!hidden) {
			adapter.refresh();
		}
	}

	/** 显示未读条数，0则隐藏 */
	public void setUnread(MsgunReadBean bean) {
		unread = bean;
		// comment_unread_count为null说明视图还没创建，这时只保存数据，不更新界面。
		if (bean == null || comment_unread_count == null) {
			return;
		}
		show(comment_unread_count, bean.getCommentCount());
		show(zan_unread_count, bean.getPraiseCount());
		show(system_unread_count, bean.getNoticeCount());
	}

	/**
	 * 例如n=3时显示"3"并可见；n=0时整个角标隐藏。
	 */
	private void show(TextView t, int n) {
		t.setText(String.valueOf(n));
		t.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// 按被点击控件的id选择目标页面；其他id不做任何处理。
		switch (v.getId()) {
		case R.id.frag_msg_pl:
			startActivity(new Intent(getActivity(), CommentActivity.class));
			break;
		case R.id.frag_msg_zan:
			startActivity(new Intent(getActivity(), ZanTZActivity.class));
			break;
		case R.id.frag_msg_systemt_notif:
			startActivity(new Intent(getActivity(), SystemNotifiActivity.class));
			break;
		case R.id.msg_top_title_right:
			startActivity(new Intent(getActivity(), ImFriendActivity.class));
			break;
		}
	}
}
