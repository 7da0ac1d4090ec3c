/*
 * Lets the user pick one entry from a server list and returns it to the caller. getAiDaShiList
 * fetches the list on a worker thread and passes it to a Handler created on the calling thread,
 * which fills list and binds MyAdapter2. An empty or failed result opens a prompt: declining ends
 * with result 16, while accepting opens DSActivity with request code 100, and returning from it
 * reloads the list. Tapping a row ends with result 15, carrying the nickname as "aitdashi" and the
 * user ID as "dashi_id".
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendBean;
import com.velnovia.BuddhaFriend.ImEntity.GetIMFriendObj;
import com.velnovia.BuddhaFriend.ImEntity.MyIMFriendBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AitDaShiActivity extends Activity{
	/**
	 * Backs MyAdapter2 and is refilled in place on each successful load, so row clicks read the
	 * current entries.
	 */
	List<GetIMFriendBean> list = new  ArrayList<GetIMFriendBean>() ;
	List<MyIMFriendBean> list2 = new  ArrayList<MyIMFriendBean>() ;
	private InputMethodManager inputMethodManager;
	MyApplication myApplication;
	private ListView listView;
	LoadDialog ld;
	private MyAdapter2 adapter2;
	Context context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aitdashi);
		context=this;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		myApplication=(MyApplication)getApplicationContext();
		listView= (ListView) findViewById(R.id.atdashi_listview);
		// Must be set before any list arrives, because getView loads each row's icon through it.
		loader=HJRImageLoader.getInstance(5, HJRImageLoader.Type.FIFO);
		getAiDaShiList();
	}
	
	public void  back(View v) {
		finish();
	}
	/**
	 * 获取at大师列表
	 */
	public void getAiDaShiList() {
		Handler handler1=new  Handler() {
			@Override
			public void  handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what==1) {
					// Nulled after closing so a later message cannot close the same dialog again.
					if (ld!=null) {
						ld.closeDialog();
						ld = null;
					}
					GetIMFriendObj getIMFriendObj=(GetIMFriendObj)msg.obj;
					// Success needs a non-null result with error code "0". A success with an empty
					// or null list still shows the follow prompt, but no toast.
					if (getIMFriendObj!=null&&getIMFriendObj.getErrorCode().equals("0")) {
						List<GetIMFriendBean> bean=getIMFriendObj.getResponseParams();
						if (bean!=null&&bean.size()>0) {
							list.clear();
							list.addAll(bean);
							adapter2 = new MyAdapter2();
							listView.setAdapter(adapter2);
						}else {
							exitDialog( );
						}
					}else {
						// The failure path shows both the prompt and a toast with the server's
						// error message, or 没有数据 when nothing came back.
						exitDialog( );
						String message = "";
						if (getIMFriendObj == null) {
							message = "没有数据";
						}else {
							message = getIMFriendObj.getErrorMsg();
						}
						AppUtil.showMToast(AitDaShiActivity.this, message); 
					}
				}
			};
		};
		ld = new LoadDialog(this, "正在获取");
		new Thread(new Runnable() {
			public void run() {
				// Queries with the current time, the stored user id and the fixed argument 2, and
				// the result reaches handler1 as a what-1 message.
				GetIMFriendObj getIMFriendObj=JsonUtil.queryMyFoucsFriend(System.currentTimeMillis(),StringUtils.getUserid(myApplication), myApplication, 2);
				Message msg=handler1.obtainMessage();
				msg.what=1;
				msg.obj=getIMFriendObj;
				handler1.sendMessage(msg);
			};
		}).start();
	}
	private void  exitDialog() {
		View view=LayoutInflater.from(context).inflate(R.layout.exit_login_dialog, null);
		TextView quxiao=(TextView) view.findViewById(R.id.dialog_quxiao);
		TextView queren=(TextView) view.findViewById(R.id.dialog_queren);
		TextView center=(TextView) view.findViewById(R.id.dialog_center);
		center.setText("您还未关注任何大师，是否现在关注大师？");
		final Dialog dialog=new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Result 16 tells the caller the user declined, as distinct from 15 for a chosen
				// row.
				setResult(16);
				finish();
			}
		});
		
		queren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 100 is matched in onActivityResult, and the prompt closes after
				// launching.
				startActivityForResult(new Intent(context, DSActivity.class), 100);
				dialog.dismiss();
			}

		});
		dialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever DSActivity returned, because resultCode is not checked.
		if (requestCode==100) {
			getAiDaShiList();
		}
	}
	HJRImageLoader loader;
	class MyAdapter2 extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			final Holder holder;
			// Rows are recycled: a new view stores its Holder in the tag, and a recycled view
			// reads it back.
			if (view == null) {
				holder=new Holder();
				view=LayoutInflater.from(AitDaShiActivity.this).inflate(R.layout.ait_dashi_item, null);
				holder.head=(ImageView) view.findViewById(R.id.im_item_head);
				holder.fiastChar=(TextView) view.findViewById(R.id.im_item_char);
				holder.name=(TextView) view.findViewById(R.id.im_item_name);
				holder.linearLayout=(LinearLayout) view.findViewById(R.id.im_item_lin);
				view.setTag(holder);
			}else {
				holder=(Holder) view.getTag();
			}
			// Hidden on every bind, so a recycled row never shows it.
			holder.fiastChar.setVisibility(View.GONE);
			// The icon URL is UrlUtil.IMG_USR followed by the entry's icons value.
			loader.loadImage(UrlUtil.IMG_USR+list.get(position).getIcons(), holder.head, true, true);
			String nick=list.get(position).getNickName();
			holder.name.setText(nick);
			// The listener is replaced on each bind and captures position, so a tap reads whatever
			// entry is at that position when tapped.
			holder.linearLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//点击@某人
					setResult(15, new Intent().putExtra("aitdashi", list.get(position).getNickName()).putExtra("dashi_id", list.get(position).getUserID()));
					finish();
				}
			});
			return view;
		}
		class Holder{
			ImageView head;
			TextView fiastChar;
			TextView name;
			LinearLayout linearLayout;
		}
	}
}
