/*
 * Fetches the IM friend list through ImToFriendUtiles on every resume, and the answer arrives on
 * this activity's handler as a List of GetIMFriendBean. The handler rebuilds the list as
 * MyIMFriendBean entries, each tagged with an index letter, sorts them by that letter and notifies
 * the adapter. The sidebar is bound to the list view to jump between letters. The adapter's swipe
 * callback keeps one row open at most, closing the previous one when another opens.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.easemob.util.HanziToPinyin;
import com.velnovia.BuddhaFriend.ImAdapter.IMFriendAdapter;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.Imwidget.Sidebar;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.SwipeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友列表：按首字母排序，左滑删除，点击聊天；添加好友、大师群入口
 */
public class ImFriendActivity extends Activity {
	List<MyIMFriendBean> list = new ArrayList<MyIMFriendBean>();
	IMFriendAdapter adapter;
	/**
	 * The row currently swiped open, or null; it is kept so that opening another row can close it.
	 */
	SwipeView opened;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_im_friend);
		ListView listView = (ListView) findViewById(R.id.im_friend_list);
		adapter = new IMFriendAdapter(list, this, new SwipeView.OnSwipeChangeListener() {
			public void onOpen(SwipeView view) {
				if (opened != null && opened != view) {
					opened.close();
				}
				opened = view;
			}
		});
		listView.setAdapter(adapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		findViewById(R.id.commom_back_btn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_fovlfriend).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ImFriendActivity.this, AddImFriendActivity.class));
			}
		});
		findViewById(R.id.im_friend_dashiqun).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ImFriendActivity.this, DaShiQunActivity.class));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each resume, so friends added or removed on other screens show up.
		ImToFriendUtiles.getImFriend((MyApplication) getApplicationContext(), 2, this, handler, 1);
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// The list object is shared with the adapter, so it is cleared and refilled in place
			// rather than replaced.
			list.clear();
			for (GetIMFriendBean f : (List<GetIMFriendBean>) msg.obj) {
				list.add(head(f));
			}
			Collections.sort(list, new Comparator<MyIMFriendBean>() {
				public int compare(MyIMFriendBean lhs, MyIMFriendBean rhs) {
					// Only the letter is compared, so "#" (code 35) sorts before "A" (65);
					// Collections.sort is stable, so entries sharing a letter keep their fetched
					// order.
					return lhs.getHeadchar().compareTo(rhs.getHeadchar());
				}
			});
			adapter.notifyDataSetChanged();
		}
	};

	// 索引字母：昵称（为空时用登录名）的拼音首字母，数字和其他字符为“#”
	MyIMFriendBean head(GetIMFriendBean f) {
		MyIMFriendBean user = new MyIMFriendBean();
		user.setIcons(f.getIcons());
		user.setIMLoginName(f.getIMLoginName());
		user.setNickName(f.getNickName());
		user.setUserID(f.getUserID());
		user.setUserType(f.getUserType());
		// An empty nickname falls back to the login name, and only its first character is
		// converted.
		String name = TextUtils.isEmpty(f.getNickName()) ? f.getLoginName() : f.getNickName();
		// Takes the first letter of the first pinyin token, upper-cased; for example, a first
		// character whose pinyin is "li" gives "L".
		String c = HanziToPinyin.getInstance().get(name.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase();
		// Anything outside A to Z, such as a digit or a symbol, is indexed under "#".
		user.setHeadchar(c.charAt(0) < 'A' || c.charAt(0) > 'Z' ? "#" : c);
		return user;
	}
}
