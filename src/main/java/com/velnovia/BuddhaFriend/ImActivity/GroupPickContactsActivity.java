/*
 * Shows the user's chat friends as a checkbox list sorted into letter sections and returns the
 * newly picked members' login names to the caller. With a "groupId" extra, that group's current
 * members are shown checked with a gray box and stay checked. Without it, the screen is in
 * group-creation mode. Friend rows come from MyApplication's cached list at start and again
 * whenever the handler handed to ImToFriendUtiles gets a message; each time they are converted by
 * setUserHead, then sorted and redrawn through refresh. The check state lives in isCheckedArray,
 * indexed by sorted row position, which save reads through getToBeAddMembers.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.util.HanziToPinyin;
import com.velnovia.BuddhaFriend.ImAdapter.IMFriendAdapter;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.Imwidget.Sidebar;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.BaseActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GroupPickContactsActivity extends BaseActivity {
	private ListView listView;
	private PickContactAdapter contactAdapter;
	/**
	 * One flag per row of list2, in sorted order. Each refresh rebuilds it with all flags false,
	 * and getView then re-checks existing members.
	 */
	private boolean isCheckedArray[];
	/**
	 * Login names already in the group. It is an empty list when creating a group, so it is never
	 * null after onCreate.
	 */
	private List<String> exitingMembers;
	protected boolean isCreatingNewGroup;
	/**
	 * When true, checking one row clears every other row's flag.
	 */
	private boolean isSignleChecked;
	MyApplication myApplication;
	List<GetIMFriendBean> list;
	/**
	 * Rows backing the adapter. The list is cleared and refilled in place so the adapter keeps the
	 * same list object.
	 */
	List<MyIMFriendBean> list2 = new ArrayList<MyIMFriendBean>();
	/**
	 * Any message rebuilds the rows from the application's cached friend list. A null or empty
	 * cache leaves the current rows unchanged.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			list = myApplication.getImlist();
			// 对获取的数据进行处理
			if (list != null && list.size() > 0) {
				list2.clear();
				for (int i = 0; i < list.size(); i++) {
					list2.add(setUserHead(list.get(i)));
				}
				refresh();
			} else {
				return;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pick_contacts);
		myApplication = (MyApplication) getApplicationContext();
		String groupId = getIntent().getStringExtra("groupId");
		if (groupId == null) { // 创建群聊
			isCreatingNewGroup = true;
		} else {
			// Current members are read from the chat SDK's group object for this id.
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			exitingMembers = group.getMembers();
		}

		if (exitingMembers == null) {
			exitingMembers = new ArrayList<String>();
		}
		listView = (ListView) findViewById(R.id.list);
		contactAdapter = new PickContactAdapter(this,
				R.layout.row_contact_with_checkbox, list2);
		listView.setAdapter(contactAdapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		list = myApplication.getImlist();
		if (list != null && list.size() > 0) {
			list2.clear();
			for (int i = 0; i < list.size(); i++) {
				MyIMFriendBean myIMFriendBean = setUserHead(list.get(i));
				list2.add(myIMFriendBean);
			}
			refresh();
			// Cached rows are shown at once, and the fetch runs in both branches; its result
			// reaches handler.
			ImToFriendUtiles.getImFriend(myApplication, 2, this, handler, 3);
		} else {
			ImToFriendUtiles.getImFriend(myApplication, 2, this, handler, 3);
		}
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				// Tapping anywhere on a row toggles its checkbox, which fires the listener set in
				// getView.
				checkBox.toggle();
			}
		});
	}

	public void refresh() {
		try {
			// Posted to the UI thread, so callers on any thread can use it. Sorting runs before
			// notifyDataSetChanged so that rows render in section order. The check array is then
			// resized to the new row count.
			runOnUiThread(new Runnable() {
				public void run() {
					paixu();
					contactAdapter.notifyDataSetChanged();
					isCheckedArray = new boolean[list2.size()];
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The section letter comes from the nickname, or from the login name when the nickname is
	 * empty. A leading digit gives "#", so "9lives" becomes "#". Otherwise the first character is
	 * converted with HanziToPinyin and the first letter is upper-cased, and any result outside A
	 * to Z also becomes "#".
	 */
	MyIMFriendBean setUserHead(GetIMFriendBean username) {
		MyIMFriendBean user = new MyIMFriendBean();
		user.setIcons(username.getIcons());
		user.setIMLoginName(username.getIMLoginName());
		user.setNickName(username.getNickName());
		user.setSignature(username.getNickName());
		user.setUserID(username.getUserID());
		user.setUserType(username.getUserType());
		String headerName = null;
		if (!TextUtils.isEmpty(username.getNickName())) {
			headerName = username.getNickName();

		} else {
			headerName = username.getLoginName();
		}
		if (Character.isDigit(headerName.charAt(0))) {
			user.setHeadchar("#");
		} else {
			user.setHeadchar(HanziToPinyin.getInstance()
					.get(headerName.substring(0, 1)).get(0).target.substring(0,
					1).toUpperCase());
			char header = user.getHeadchar().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeadchar("#");
			}
		}
		return user;
	}

	/**
	 * 排序
	 */
	public void paixu() {
		// Sorts by section letter, then by nickname code units. Headers are merged only when rows
		// with the same letter end up next to each other.
		Collections.sort(list2, new Comparator<MyIMFriendBean>() {
			@Override
			public int compare(MyIMFriendBean lhs, MyIMFriendBean rhs) {
				int byHead = lhs.getHeadchar().compareTo(rhs.getHeadchar());
				if (byHead != 0) {
					return byHead;
				}
				return lhs.getNickName().compareTo(rhs.getNickName());
			}
		});
	}

	public void save(View v) {
		// Returns only the newly picked login names, as a String array under "newmembers".
		setResult(RESULT_OK, new Intent().putExtra("newmembers",
				getToBeAddMembers().toArray(new String[0])));
		finish();
	}

	private class PickContactAdapter extends IMFriendAdapter {
		HJRImageLoader loader = HJRImageLoader.getInstance(5,
				HJRImageLoader.Type.LIFO);

		public PickContactAdapter(Context context, int resource,
				List<MyIMFriendBean> users) {
			super(users, context, null);

		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			View view = LayoutInflater.from(GroupPickContactsActivity.this)
					.inflate(R.layout.chek_friendlist_item, null);
			String username = getItem(position).getNickName();
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			TextView name = (TextView) view.findViewById(R.id.name);
			ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
			TextView header = (TextView) view.findViewById(R.id.header);

			loader.loadImage(
					UrlUtil.IMG_USR + getItem(position).getIcons(),
					avatar, true, true);
			// Existing members get the gray checkbox look.
			if (exitingMembers != null && exitingMembers.size() > 0
					&& exitingMembers.contains(getItem(position).getIMLoginName())) {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
			} else {
				checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
			}
			name.setText(getItem(position).getNickName());

			// 获取数据中的headchar若果为null，则不显示，或者和上一条记录相同，都不显示header
			String headchar = getItem(position).getHeadchar();
			// A header shows only on the first row of a section: row 0 when it has a letter, or a
			// row whose letter differs from the previous row's. With sorted letters A, A, B,
			// headers appear at rows 0 and 2.
			if (position != 0
					&& (headchar == null || headchar
							.equals(getItem(position - 1).getHeadchar()))) {
				header.setVisibility(View.GONE);
			} else if (TextUtils.isEmpty(headchar)) {
				header.setVisibility(View.GONE);
			} else {
				header.setVisibility(View.VISIBLE);
				header.setText(headchar);
			}
			if (checkBox != null) {
				// The listener is attached before the initial setChecked below, so that call also
				// records the state into isCheckedArray. Unchecking an existing member is reverted
				// immediately.
				checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (exitingMembers.contains(getItem(position)
								.getIMLoginName())) {
							isChecked = true;
							checkBox.setChecked(true);
						}
						isCheckedArray[position] = isChecked;
						// 如果是单选模式，则取消已选的checkbox
						if (isSignleChecked && isChecked) {
							for (int i = 0; i < isCheckedArray.length; i++) {
								if (i != position) {
									isCheckedArray[i] = false;
								}
							}
							contactAdapter.notifyDataSetChanged();
						}
					}
				});
				// The view is inflated fresh on every call, so the checkbox state is restored
				// here. Existing members are forced checked, and other rows take their stored
				// flag.
				if (exitingMembers.contains(getItem(position).getIMLoginName())) {
					checkBox.setChecked(true);
					isCheckedArray[position] = true;
				} else {
					checkBox.setChecked(isCheckedArray[position]);
				}
			}
			return view;
		}
	}

	private List<String> getToBeAddMembers() {
		List<String> members = new ArrayList<String>();
		// the selection array exists only once the contact list has loaded
		if (isCheckedArray == null) {
			return members;
		}
		int length = isCheckedArray.length;
		for (int i = 0; i < length; i++) {
			String username = contactAdapter.getItem(i).getIMLoginName();
			// Reads the adapter item at the same index, so this depends on isCheckedArray
			// following the sorted order of list2.
			if (isCheckedArray[i] && !exitingMembers.contains(username)) {
				members.add(username);
			}
		}
		return members;
	}

	@Override
	public void back(View v) {
		finish();
	}
    
}
