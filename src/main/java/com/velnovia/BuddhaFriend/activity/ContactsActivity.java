/*
 * Shows the user's IM friends so that a shared item can be sent to one of them. The share fields
 * (image URL, title, centre text, id, type) come from the launching intent and are passed on
 * unchanged. The friend list is built from the application's cached list, converted and sorted
 * into list2, and a fresh fetch is always requested; handler rebuilds list2 when it answers. Row
 * actions from the adapter arrive at handler2. The group entry opens MyGroupActivity with the same
 * extras, and this screen closes when that one returns.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.easemob.util.HanziToPinyin;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ContactsAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.ShareSixinUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * IM联系人列表，选择好友进行分享
 */
public class ContactsActivity extends Activity {

	private ListView listView;
	RelativeLayout contacts_friendlist;
	/**
	 * list holds the raw friends taken from the application; list2 holds the converted, sorted
	 * copies that back the adapter.
	 */
	List<GetIMFriendBean> list=new ArrayList<GetIMFriendBean>();
	List<MyIMFriendBean> list2=new ArrayList<MyIMFriendBean>();
	MyApplication myApplication;
	ContactsAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		imageUrl = getIntent().getStringExtra("imageUrl");
		title = getIntent().getStringExtra("title");
		shareCenter = getIntent().getStringExtra("shareCenter");
		id = getIntent().getStringExtra("id");
		type=getIntent().getStringExtra("type");
		myApplication = (MyApplication) getApplicationContext();

		listView = (ListView) findViewById(R.id.contacts_listview);
		contacts_friendlist = (RelativeLayout) findViewById(R.id.contacts_friendlist);


		list=myApplication.getImlist();
		// The adapter is bound to list2 while it is still empty, so list2 is cleared and refilled
		// in place rather than replaced, which keeps the adapter's reference valid.
		adapter = new ContactsAdapter(list2, this, handler2);
		listView.setAdapter(adapter);
		// With no cached friends the list stays empty until handler fires; otherwise the cache is
		// shown at once and the fetch still runs to bring it up to date.
		if (list == null || list.size() <= 0) {
			ImToFriendUtiles.getImFriend(myApplication, 1, this,handler,3);
		} else {
			list2.clear();
			for(int i=0;i<list.size();i++){
				list2.add(setUserHead(list.get(i)));
			}
			refresh();
			ImToFriendUtiles.getImFriend(myApplication, 1, this,handler,3);
		}

		contacts_friendlist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ContactsActivity.this,MyGroupActivity.class);
				intent.putExtra("imageUrl",shareCenter);
				intent.putExtra("title", title);
				intent.putExtra("shareCenter", shareCenter);
				intent.putExtra("id", id);
				intent.putExtra("type", type);
				intent.putExtra("imageUrl", imageUrl);
				startActivityForResult(intent,100);
			}
		});
	}



	/**
	 * The message content is ignored: the list is re-read from the application, and an empty
	 * result leaves the current display as it was.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			list=myApplication.getImlist();

			if(null!=list&&list.size()>0){
				list2.clear();
				for(int i=0;i<list.size();i++){
					list2.add(setUserHead(list.get(i)));
				}
				refresh();
			}

		}
	};
	
	
	/**
	 * The index letter comes from the nickname, or the login name when the nickname is empty. A
	 * leading digit gives "#"; otherwise the first character goes through pinyin, and its first
	 * letter is upper-cased. For example, "张三" gives "ZHANG" and then "Z". Any result outside A–Z
	 * becomes "#".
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
			user.setHeadchar(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
			char header = user.getHeadchar().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeadchar("#");
			}

		}
		return user;
	}
	
	public void paixu(){
		// Plain String comparison puts "#" (0x23) before "A" to "Z", so those entries sort to the
		// top.
		Collections.sort(list2, new Comparator<MyIMFriendBean>() {
			@Override
			public int compare(MyIMFriendBean lhs, MyIMFriendBean rhs) {
				return lhs.getHeadchar().compareTo(rhs.getHeadchar());
			}
		});

		
	}

	public void refresh(){

		try{
			// Sorting and notifying are both posted to the UI thread, so the adapter always
			// redraws a list that is already sorted.
			runOnUiThread(new Runnable() {
				public void run() {
					paixu();
					adapter.notifyDataSetChanged();
				}
				});
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    String imageUrl;
    String title;
    String shareCenter;
    String id;
    String type;

    Handler handler2=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		// arg1 is read as a position in list2, and the share goes to that friend's IM login
    		// name; handler2 is passed back so the share outcome returns here as what 2 or 3.
    		if(msg.what==1){
    			ShareSixinUtil.shareDialog(ContactsActivity.this, list2.get(msg.arg1).getIMLoginName(),imageUrl,title,shareCenter,id,type,handler2,1);
    		}else if(msg.what==2){
                AppUtil.showMToast(ContactsActivity.this, "分享失败");
    		}else if(msg.what==3){
    			AppUtil.showMToast(ContactsActivity.this, "分享成功");
    		}
    	}
    };
   

	

	
	// 从群组页返回后结束
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	super.onActivityResult(requestCode, resultCode, data);
	// Any return from the request with code 100 closes this screen, whatever its result code.
	if (requestCode == 100)
	{
	finish();	
	}
	}
}
