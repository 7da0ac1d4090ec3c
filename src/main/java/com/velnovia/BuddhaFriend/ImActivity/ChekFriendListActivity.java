/*
 * Shows the user's friends with checkboxes so they can pick members for a new group, or extra
 * members for an existing one when a "groupId" extra is given. The friends come from
 * MyApplication.getImlist(). If that list is empty, ImToFriendUtiles fetches them and the Handler
 * rebuilds the list once its message arrives. Each friend is converted by setUserHead into a row
 * bean with an index letter. refresh sorts the rows, redraws them and resets isCheckedArray, which
 * the adapter's checkbox listeners write. The confirm button returns the checked IM login names,
 * minus existing members, as the "newmembers" String[] in the result.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChekFriendListActivity extends Activity {
	List<GetIMFriendBean> list;
	TextView chek_ok;
	List<MyIMFriendBean> list2 = new ArrayList<>();
	MyApplication myApplication;
	private ListView listView;
	/**
	 * Holds the checkbox state per row, in the same order as list2. It is null until refresh first
	 * runs, and every refresh reallocates it as all false, dropping earlier selections.
	 */
	private boolean[] isCheckedArray;
	private PickContactAdapter contactAdapter;
	/**
	 * This flag is only read here, so as shown it stays false and several rows can be checked at
	 * once.
	 */
	private boolean isSignleChecked;
	protected boolean isCreatingNewGroup;
	private List<String> exitingMembers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chekfriendlist);
		myApplication = (MyApplication) getApplicationContext();
		String groupId = getIntent().getStringExtra("groupId");
		// With no groupId, no members exist yet; exitingMembers stays null and is replaced below
		// by an empty list, so later contains() calls need no null check.
		if(groupId == null)
		    //创建群聊
		    isCreatingNewGroup = true;
		else{
		    //获取已有的成员
		    EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
		    exitingMembers = group.getMembers();
		}
		
		if(exitingMembers == null)
		    exitingMembers = new ArrayList<String>();
		
		listView = (ListView) findViewById(R.id.list);
		chek_ok = (TextView) findViewById(R.id.chek_ok);
		contactAdapter = new PickContactAdapter(this, 1, list2);
		listView.setAdapter(contactAdapter);
		((Sidebar) findViewById(R.id.sidebar)).setListView(listView);
		
		// Cached friends are used directly; otherwise the fetch is started asynchronously and the
		// Handler at the end of the class fills list2 once it signals.
		list = myApplication.getImlist();
		if (list != null && list.size() > 0) {
			list2.clear();
			for (int i = 0; i < list.size(); i++) {
				list2.add(setUserHead(list.get(i)));
			}
			refresh();
		}else {
			ImToFriendUtiles.getImFriend(myApplication, 2, ChekFriendListActivity.this, handler, 3);
		}
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling the row's checkbox fires its change listener, which records the new
				// state in isCheckedArray.
				CheckBox checkBox = ((CheckBox) view.findViewById(R.id.checkbox));
				checkBox.toggle();
			}
		});
		
		chek_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			    setResult(RESULT_OK, new Intent().putExtra("newmembers", getToBeAddMembers().toArray(new String[0])));
			    finish();
			}
		});
	}
	
	public void refresh() {
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Sorting happens before the redraw and the array reallocation, so positions
					// in the adapter and in isCheckedArray both refer to the sorted order.
					paixu();
					contactAdapter.notifyDataSetChanged();
					isCheckedArray = new boolean[list2.size()];
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*设置用户的头像等......*/ 
	MyIMFriendBean setUserHead(GetIMFriendBean username) {
		MyIMFriendBean user = new MyIMFriendBean();
		user.setIcons(username.getIcons());
		user.setIMLoginName(username.getIMLoginName());
		user.setNickName(username.getNickName());
		user.setSignature(username.getNickName());
		user.setUserID(username.getUserID());
		user.setUserType(username.getUserType());
		
		
		// The index letter comes from the nickname, or the login name when the nickname is empty;
		// that name must be non-empty, or charAt(0) throws. A leading digit gives "#", as with
		// "9lives". Otherwise the pinyin of the first character is taken, and anything that does
		// not lower-case to a–z also becomes "#".
		String headerName = null;
        if (!TextUtils.isEmpty(username.getNickName())) {
            headerName = username.getNickName();
        } else {
            headerName = username.getLoginName();
        }
        if (Character.isDigit(headerName.charAt(0))) {
            user.setHeadchar("#");
        } else {
            user.setHeadchar(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeadchar().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
            	user.setHeadchar("#");
            }
        }
        return user;
	}
	
	//排序
	public void paixu() {
	    // 接口实例化
	    Collections.sort(list2, new Comparator<MyIMFriendBean>() {
	        @Override
	        public int compare(MyIMFriendBean lhs, MyIMFriendBean rhs) {
	            // Rows are ordered by headchar, then by nickname using String.compareTo (UTF-16
	            // order). Nicknames must be non-null.
	            int byHead = lhs.getHeadchar().compareTo(rhs.getHeadchar());
	            if (byHead != 0) {
	                return byHead;
	            }
	            return lhs.getNickName().compareTo(rhs.getNickName());
	        }
	    });
	}


	public void onChekFriend(View view) {
	}
	
	/**
	 * Returns an empty list if refresh has never run. For checks [true, false, true] on login
	 * names "a", "b", "c", with "a" already in the group, the result is ["c"].
	 */
	private List<String> getToBeAddMembers(){
        List<String> members = new ArrayList<String>();
        if (isCheckedArray == null) {
            return members;
        }
        int length = isCheckedArray.length;
        for(int i = 0; i < length; i++){
            String username = contactAdapter.getItem(i).getIMLoginName();
            //if group is existing group,filter out new add members(existing members in the group)
            if((isCheckedArray[i] && !exitingMembers.contains(username))){
                members.add(username);
            }
        }
        return members;
    }
	
	/**
	 * adapter
	 * 
	 */
	private class PickContactAdapter extends IMFriendAdapter {
		HJRImageLoader loader = HJRImageLoader.getInstance(5,HJRImageLoader.Type.LIFO);

		public PickContactAdapter(Context context, int resource, List<MyIMFriendBean> users) {
			super(users, context, null);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on each call and convertView is ignored, so no checkbox
			// listener from a recycled row is carried over.
			convertView = LayoutInflater.from(ChekFriendListActivity.this).inflate(R.layout.chek_friendlist_item, null);
			
			String username = getItem(position).getNickName();
			final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
			TextView header = (TextView) convertView.findViewById(R.id.header);
			
			loader.loadImage(UrlUtil.IMG_USR+getItem(position).getIcons(), avatar, true, true);
			
			//如果群中已经有该用户，checkbox不能再选择了   
            if(exitingMembers != null && exitingMembers.size() > 0 && exitingMembers.contains(getItem(position).getIMLoginName())){
            	// Existing group members get the gray checkbox drawable to mark them as fixed.
            	checkBox.setButtonDrawable(R.drawable.checkbox_bg_gray_selector);
            }else{
            	checkBox.setButtonDrawable(R.drawable.checkbox_bg_selector);
            }
			
			name.setText(getItem(position).getNickName());
			String header2 = getItem(position).getHeadchar();
			// Rows are sorted by index letter, so a header appears only on the first row of each
			// letter. For letters A, A, B, headers show on rows 0 and 2.
			if (position == 0 || header2 != null && !header2.equals(getItem(position - 1).getHeadchar())) {
				if (TextUtils.isEmpty(header2)) {
					header.setVisibility(View.GONE);
				} else {
					header.setVisibility(View.VISIBLE);
					header.setText(header2);
				}
			} else {
				header.setVisibility(View.GONE);
			}
			
			// 选择框checkbox
			if(checkBox!=null){
			    // The listener is attached before the setChecked calls below, so those calls also
			    // run it and write the same state back into isCheckedArray.
			    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
			        @Override
			        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			            //如果是已经在群中，checkbox始终为true
                        if(exitingMembers.contains(getItem(position).getIMLoginName())){
			                // Unchecking an existing member is undone at once, so such rows always
			                // stay checked.
			                isChecked = true;
			                checkBox.setChecked(true);
			            }
			            isCheckedArray[position] = isChecked;
			            //如果是单选模式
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
				
				if(exitingMembers.contains(getItem(position).getIMLoginName())){
				    checkBox.setChecked(true);
				    isCheckedArray[position] = true;
				}else{
				    checkBox.setChecked(isCheckedArray[position]);
				}
			}
			return convertView;
		}

	}
	
	public void back(View view) {
		finish();
	}
	
	
	/**
	 * Created with the activity on the main thread, so it runs there. It repeats onCreate's
	 * conversion once the asynchronous fetch has filled getImlist(), and does nothing if the list
	 * is still empty.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			list = myApplication.getImlist();
			if (list != null && list.size() > 0) {
				list2.clear();
				for (int i = 0; i < list.size(); i++) {
					list2.add(setUserHead(list.get(i)));
				}
				refresh();
			}
		}
	};
}
