/*
 * Lets the user search for accounts by keyword, list the matches, and send friend requests.
 * querFriend runs JsonUtil.queryIMF on a worker thread and passes the result through what=1 to a
 * Handler, which refills the shared list and the adapter. addFriend first registers the friendship
 * with the app server through addFriendIm. Only when the server returns status "1" does it call
 * addContact, which rejects the user's own name and existing contacts, then sends an
 * EMContactManager contact request off the UI thread. The ld field holds the progress dialog used
 * by each of these flows, and each flow closes it on every exit path.
 */
package com.velnovia.BuddhaFriend.ImActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.velnovia.BuddhaFriend.DemoHXSDKHelper;
import com.velnovia.BuddhaFriend.Entity.ImFovlFriend;
import com.velnovia.BuddhaFriend.Entity.ImFovlFriendBean;
import com.velnovia.BuddhaFriend.Entity.ImFriendOjb;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.ImAbstract.HXSDKHelper;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.IMFovlFriendAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddImFriendActivity extends Activity {
	
	//搜索框  
    EditText query;  
    //搜索按钮  
    TextView query_bnt;
    //清除按钮  
    ImageButton search_clear;
    ListView ImFriend_listview;
    IMFovlFriendAdapter adapter;
    MyApplication myApplication;
    LoadDialog ld;
    /**
     * Search results backing the list view; it is cleared and refilled in place rather than
     * replaced, so one instance lives for the whole activity.
     */
    List<ImFovlFriend> list = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addim_friend);
		myApplication = (MyApplication) getApplicationContext();
		query = (EditText) findViewById(R.id.query);  
        search_clear = (ImageButton)findViewById(R.id.search_clear);
        query_bnt = (TextView) findViewById(R.id.query_bnt);
        ImFriend_listview = (ListView) findViewById(R.id.imfriend_listview);
        
        query_bnt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Because of trim, input made only of spaces counts as empty and shows the "enter
				// a keyword" toast instead of searching.
				String str = query.getText().toString().trim();
				if (!StringUtils.isEmpty(str)) {
					querFriend(str);
				}else {
					AppUtil.showMToast(AddImFriendActivity.this, "请输入搜索关键字");
				}
			}
		});
        
        search_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				list.clear();
				// The adapter is still null if no search has returned rows yet, so clearing before
				// the first search only empties the list and the field.
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				query.setText("");
				search_clear.setVisibility(View.INVISIBLE);
			}
		});
        
        //editText监听器  
        query.addTextChangedListener(new TextWatcher() {
              
            @Override  
            public void onTextChanged(CharSequence s, int start, int before, int count) {  
                // This only ever shows the clear button; it is hidden again only by the clear
                // button's own click handler, not by deleting the text.
                if(s.length() > 0){  
                    search_clear.setVisibility(View.VISIBLE);  
                }  
            }  
              
            @Override  
            public void beforeTextChanged(CharSequence s, int start, int count,  
                    int after) {  
            }  
              
            @Override  
            public void afterTextChanged(Editable s) {  
            }  
        });
	}

	public void back(View v) {
		finish();
	}
	
	//查找好友
		public void querFriend(final String str) {
			// The Handler is created on the thread that calls querFriend (the UI thread for a
			// button click), so handleMessage and its view updates run there while the network
			// call runs on the worker below.
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						if (ld != null) {
							ld.closeDialog();
						}
						ImFriendOjb imFriendOjb = (ImFriendOjb) msg.obj;
						// Error code "0" means success. A non-null object with any other code
						// shows the server's error message, and a null result is reported as a
						// network error.
						if (imFriendOjb != null && imFriendOjb.getErrorCode().equals("0")) {
							ImFovlFriendBean im = imFriendOjb.getResponseParams();
							if (im != null) {
								list.clear();
								list.addAll(im.getIMIds());
								// A non-empty result gets a fresh adapter on the list view; an
								// empty one only refreshes any existing adapter so the old rows
								// disappear, then tells the user there is no such user.
								if (list != null && list.size() > 0) {
									adapter = new IMFovlFriendAdapter(list, AddImFriendActivity.this);
									ImFriend_listview.setAdapter(adapter);
								}else {
									if (adapter != null) {
										adapter.notifyDataSetChanged();
									}
									AppUtil.showMToast(AddImFriendActivity.this, "没有该用户数据");
								}
							}else {
								AppUtil.showMToast(AddImFriendActivity.this, "没有该用户数据");
							}
							
						}else if (imFriendOjb != null) {
							AppUtil.showMToast(AddImFriendActivity.this, imFriendOjb.getErrorMsg());
						}else {
							AppUtil.showMToast(AddImFriendActivity.this, "网络错误");
						}
						break;
					default:
						break;
					}
				}
			};
			// The dialog is kept in ld so the Handler can close it when the worker's message
			// arrives.
			ld = new LoadDialog(AddImFriendActivity.this, "正在查找");
			new Thread(new Runnable() {
				@Override
				public void run() {
					ImFriendOjb imFriendOjb = JsonUtil.queryIMF(System.currentTimeMillis(), StringUtils.getUserid(AddImFriendActivity.this), myApplication, str);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = imFriendOjb;
					handler.sendMessage(msg);
				}
			}).start();
		}
		
		//添加好友
		public void addFriend(final String str, final String friendname) {
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case 1:
						ResultObj ro = (ResultObj) msg.obj;
						if (ro != null && ro.getErrorCode().equals("0")) {
							ResultBean rb = ro.getResponseParams();
							// Any status other than "1" is a server-side refusal: the dialog is
							// closed and the server's message is shown, and the contact request is
							// not sent.
							if (!rb.getStatus().equals("1")) {
								if (ld != null) {
									ld.closeDialog();
								}
								AppUtil.showMToast(AddImFriendActivity.this, rb.getMsg());
							} else {
								if (ld != null) {
									ld.closeDialog();
									// ld is cleared before addContact, which either closes it on
									// its early returns or creates a fresh dialog for the contact
									// request.
									ld = null;
								}
								addContact(friendname);
							}
						} else {
							if (ld != null) {
								ld.closeDialog();
							}
							if (ro != null) {
								AppUtil.showMToast(AddImFriendActivity.this, ro.getErrorMsg());
							}else {
								AppUtil.showMToast(AddImFriendActivity.this, "网络错误");
							}
						}
						break;
					default:
						break;
					}
				}
			};
			ld = new LoadDialog(AddImFriendActivity.this, "正在提交");
			new Thread(new Runnable() {
				@Override
				public void run() {
					// str must be a decimal integer string; otherwise parseInt throws on this
					// worker thread and no message reaches the Handler, leaving the dialog open.
					ResultObj ro = JsonUtil.addFriendIm(System.currentTimeMillis(), StringUtils.getUserid(AddImFriendActivity.this), myApplication, Integer.parseInt(str));
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.obj = ro;
					handler.sendMessage(msg);
				}
			}).start();
		}
		
		//添加到通信中心
		public void addContact(final String friendname) {
			// The name is compared against the logged-in user's name so users cannot send a
			// request to themselves; an alert activity is shown instead.
			if(myApplication.getUserName().equals(friendname)){
				String str = getString(R.string.not_add_myself);
				startActivity(new Intent(AddImFriendActivity.this, AlertDialog.class).putExtra("msg", str));
				if (ld != null) {
					ld.closeDialog();
				}
				return;
			}

			// The local contact map is keyed by username. A contact that is also on the blacklist
			// gets a different alert, telling the user to remove them from the blacklist instead
			// of re-adding.
			if(((DemoHXSDKHelper)HXSDKHelper.getInstance()).getContactList().containsKey(friendname)){
			    //提示已在好友列表中(在黑名单列表里)，无需添加
			    if(EMContactManager.getInstance().getBlackListUsernames().contains(friendname)){
			        startActivity(new Intent(AddImFriendActivity.this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
			        if (ld != null) {
			            ld.closeDialog();
			        }
			        return;
			    }
			    String strin = getString(R.string.This_user_is_already_your_friend);
				startActivity(new Intent(AddImFriendActivity.this, AlertDialog.class).putExtra("msg", strin));
				if (ld != null) {
					ld.closeDialog();
				}
				return;
			}

			// The Easemob call blocks, so it runs on a worker thread and returns to the UI with
			// runOnUiThread on both success and failure.
			ld = new LoadDialog(AddImFriendActivity.this, "正在提交");
			new Thread(new Runnable() {
				public void run() {
					try {
						String s = AddImFriendActivity.this.getResources().getString(R.string.Add_a_friend);
						EMContactManager.getInstance().addContact(friendname, s);
						runOnUiThread(new Runnable() {
							public void run() {
								if (ld != null) {
									ld.closeDialog();
								}
								String s1 = AddImFriendActivity.this.getResources().getString(R.string.send_successful);
								// Duration 1 is Toast.LENGTH_LONG.
								Toast.makeText(getApplicationContext(), s1, 1).show();
							}
						});
					} catch (final Exception e) {
						runOnUiThread(new Runnable() {
							public void run() {
								if (ld != null) {
									ld.closeDialog();
								}
								adapter.notifyDataSetChanged();
								String s2 = AddImFriendActivity.this.getResources().getString(R.string.Request_add_buddy_failure);
								// The failure toast appends the exception's message to the
								// localized failure text.
								Toast.makeText(getApplicationContext(), s2 + e.getMessage(), 1).show();
							}
						});
					}
				}
			}).start();
		}
		
		/**
		 * Removes the friendship on the server without waiting: the result is ignored, and no
		 * dialog or UI update follows.
		 */
		public void deleteFriend(final String str) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					JsonUtil.deleteFriendIm(System.currentTimeMillis(), StringUtils.getUserid(AddImFriendActivity.this), myApplication, Integer.parseInt(str));
				}
			}).start();
		}
}
