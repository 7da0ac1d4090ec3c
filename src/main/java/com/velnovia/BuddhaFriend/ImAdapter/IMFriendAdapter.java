/*
 * Friend-list adapter with letter headers, section indexing, prefix search and swipe-to-delete.
 * contactList is the displayed list and is also handed to the ArrayAdapter superclass.
 * copyUserList is a snapshot of it that notifyDataSetChanged refreshes, except while the filter is
 * publishing, so searches run against the unfiltered snapshot. deleteIM first calls the server on
 * a worker thread and, only after a success status, removes the contact through deleteContact and
 * InviteMessgeDao, then drops the row from both lists. Tapping a row opens ChatActivity for that
 * friend.
 */
package com.velnovia.BuddhaFriend.ImAdapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.ImActivity.ChatActivity;
import com.velnovia.BuddhaFriend.ImDB.InviteMessgeDao;
import com.velnovia.BuddhaFriend.ImDB.UserDao;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.SwipeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友列表adapter
 */
public class IMFriendAdapter extends ArrayAdapter<MyIMFriendBean> implements
		SectionIndexer {
	private Context context;
	/**
	 * True only while publishResults triggers its own refresh, so filtered results never overwrite
	 * the snapshot.
	 */
	private boolean notiyfyByFilter;
	private MyFilter myFilter;
	List<MyIMFriendBean> copyUserList;
	HJRImageLoader loader;
	private List<MyIMFriendBean> contactList;
	MyApplication myApplication;
	/**
	 * Built by getSections and null until it runs, so getPositionForSection and
	 * getSectionForPosition depend on getSections having been called first.
	 */
	private SparseIntArray positionOfSection;
	private SparseIntArray sectionOfPosition;
	LoadDialog ld = null;
	List<String> list;
	SwipeView.OnSwipeChangeListener mOnSwipe;

	public IMFriendAdapter(List<MyIMFriendBean> contactList, Context context,
			SwipeView.OnSwipeChangeListener mOnSwipe) {
		super(context, 1, contactList);
		this.mOnSwipe = mOnSwipe;
		this.contactList = contactList;
		this.context = context;
		copyUserList = new ArrayList<MyIMFriendBean>();
		copyUserList.addAll(contactList);
		loader = HJRImageLoader.getInstance(5, HJRImageLoader.Type.LIFO);
		myApplication = (MyApplication) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return contactList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Section 0 is the search header and maps to position 0. The loop starts at position 1 and
	 * opens a new section whenever the head char differs from the last label. Example: head chars
	 * [x, A, A, B] give labels [search, A, B]; positions 1 and 2 map to section 1 and position 3
	 * to section 2; sections 1 and 2 start at positions 1 and 3.
	 */
	@Override
	public Object[] getSections() {
		positionOfSection = new SparseIntArray();
		sectionOfPosition = new SparseIntArray();
		int count = getCount();

		list = new ArrayList<String>();

		list.add(this.context.getString(R.string.search_header));
		positionOfSection.put(0, 0);
		sectionOfPosition.put(0, 0);
		for (int i = 1; i < count; i++) {

			String letter = getItem(i).getHeadchar();

			int section = list.size() - 1;
			if (list.get(section) != null
					&& !list.get(section).equals(letter)) {
				list.add(letter);
				section++;
				positionOfSection.put(section, i);
			}
			sectionOfPosition.put(i, section);
		}
		return list.toArray(new String[list.size()]);

	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(
					R.layout.im_friend_list_item, null);
			holder.head = (ImageView) view.findViewById(R.id.im_item_head);
			holder.fiastChar = (TextView) view.findViewById(R.id.im_item_char);
			holder.name = (TextView) view.findViewById(R.id.im_item_name);
			holder.linearLayout = (LinearLayout) view
					.findViewById(R.id.im_item_lin);
			holder.friend_delete = (TextView) view
					.findViewById(R.id.friend_delete);
			holder.friend_cehua = (SwipeView) view
					.findViewById(R.id.friend_cehua);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		String header = contactList.get(position).getHeadchar();
		// A letter header is shown at position 0 or when the head char differs from the previous
		// row's; a null, repeated or empty head char hides it.
		if (position != 0
				&& (header == null
				|| header.equals(contactList.get(position - 1).getHeadchar()))) {
			holder.fiastChar.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(header)) {
				holder.fiastChar.setVisibility(View.GONE);
			} else {
				holder.fiastChar.setVisibility(View.VISIBLE);
				holder.fiastChar.setText(header);
			}
		}
		final Holder holder1 = holder;

		// Listeners are set again on every bind, so a recycled row's captured position follows its
		// current item.
		holder.friend_cehua.setOnSwipeChangeListener(mOnSwipe);
		// 获取头像
		loader.loadImage(
				UrlUtil.IMG_USR + contactList.get(position).getIcons(),
				holder.head, true, true);

	
		String nick = contactList.get(position).getNickName();
		// Falls back to the IM login name when the nickname is empty.
		if (!StringUtils.isEmpty(nick)) {
			holder.name.setText(contactList.get(position).getNickName());
		} else {
			holder.name.setText(contactList.get(position).getIMLoginName());
		}

		holder.friend_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder1.friend_cehua.close();
				// The user id is parsed as a long and narrowed to int for the request; a
				// non-numeric id throws NumberFormatException.
				deleteIM((int) Long.parseLong(getItem(position).getUserID()),
						position, getItem(position).getIMLoginName());
			}
		});

		holder.linearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder1.friend_cehua.close();
				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("userId",
						getItem(position).getIMLoginName());
				intent.putExtra("usernick", getItem(position).getNickName());
				context.startActivity(intent);
			}
		});
		return view;
	}

	@Override
	public int getPositionForSection(int section) {
		// SparseIntArray returns 0 for a key it does not hold, so unknown sections map to the
		// first row.
		return positionOfSection.get(section);
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionOfPosition.get(position);
	}

	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			// mOriginalList is the unfiltered snapshot copyUserList, not contactList.
			myFilter = new MyFilter(copyUserList);
		}
		return myFilter;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Keeps copyUserList in step with contactList on every outside refresh, so the filter,
		// which shares this list, sees later changes.
		if (!notiyfyByFilter) {
			copyUserList.clear();
			copyUserList.addAll(contactList);
		}

	}

	class Holder {
		ImageView head;
		TextView fiastChar;
		TextView name;
		LinearLayout linearLayout;
		TextView friend_delete;
		SwipeView friend_cehua;
	}

	// 搜索实现
	private class MyFilter extends Filter {

		List<MyIMFriendBean> mOriginalList = null;

		public MyFilter(List<MyIMFriendBean> myList) {
			this.mOriginalList = myList;
		}

		@Override
		protected synchronized FilterResults performFiltering(
				CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (mOriginalList == null) {
				mOriginalList = new ArrayList<MyIMFriendBean>();
			}
			if (prefix == null || prefix.length() == 0) {
				results.values = copyUserList;
				results.count = copyUserList.size();
			} else {
				String prefixString = prefix.toString();
				final int count = mOriginalList.size();
				final ArrayList<MyIMFriendBean> newValues = new ArrayList<MyIMFriendBean>();
				for (int i = 0; i < count; i++) {
					MyIMFriendBean user = mOriginalList.get(i);
					String username = user.getNickName();
					if (username.startsWith(prefixString)) {
						newValues.add(user);
					} else {
						final String[] words = username.split(" ");
						final int wordCount = words.length;

						// Start at index 0, in case username starts with
						// space(s)
						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(user);
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}

			return results;
		}

		@Override
		protected synchronized void publishResults(CharSequence constraint,
				FilterResults results) {
			// contactList is refilled in place, so the superclass and getCount both see the
			// results.
			contactList.clear();
			contactList.addAll((List<MyIMFriendBean>) results.values);
			// An empty result invalidates the view instead; the snapshot stays untouched because
			// only the notifyDataSetChanged override refreshes it.
			if (results.count > 0) {
				notiyfyByFilter = true;
				notifyDataSetChanged();
				notiyfyByFilter = false;
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * 
	 * 删除联系人
	 * 
	 */
	public void deleteIM(final int deleteUserId, final int index, String username) {
		Handler handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					if (ld != null) {
						ld.closeDialog();
						ld = null;
					}
					ResultObj resultObj = (ResultObj) msg.obj;
					if (resultObj != null
							&& resultObj.getErrorCode().equals("0")) {
						ResultBean bean = resultObj.getResponseParams();
						if (bean != null) {
							// Only status "1" triggers the local removal; any other status shows
							// the server's message.
							if (bean.getStatus().equals("1")) {
								deleteContact(username);

								InviteMessgeDao dao = new InviteMessgeDao(
										context);
								dao.deleteMessage(username);

								AppUtil.showMToast(context, "删除成功");
								// The bean removed from contactList is then removed from the
								// snapshot by equality, keeping the two lists in step without a
								// full copy.
								copyUserList.remove(contactList.remove(index));

								notifyDataSetInvalidated();
							} else {
								AppUtil.showMToast(context, bean.getMsg());
							}
						} else {
							AppUtil.showMToast(context, "网络错误");
						}

					} else {
						if (resultObj != null) {
							AppUtil.showMToast(context, resultObj.getErrorMsg());
						} else {
							AppUtil.showMToast(context, "网络错误");
						}

					}
				}
			}
		};
		
		// The dialog is created before the worker starts, and the Handler closes it and clears the
		// field.
		ld = new LoadDialog(context, "正在删除");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultObj resultObj = JsonUtil.deleteFriendIm(
						System.currentTimeMillis(),
						StringUtils.getUserid(context), myApplication,
						deleteUserId);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = resultObj;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Runs on its own thread: SDK contact, then local database row, then in-memory contact map.
	 * The steps share one try block, so a failure stops the steps after it.
	 */
	public void deleteContact(final String username) {
		new Thread(new Runnable() {
			public void run() {

				try {
					EMContactManager.getInstance().deleteContact(username);
					// 删除db和内存中此用户的数据
					UserDao dao = new UserDao(context);
					dao.deleteContact(username);

					((DemoHXSDKHelper) HXSDKHelper.getInstance())
							.getContactList().remove(username);

				} catch (final Exception e) {
				}

			}
		}).start();

	}
}
