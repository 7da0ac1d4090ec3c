/*
 * Sends user feedback. A click handler checks that the body is not empty and calls submit, which
 * shows a loading dialog and calls JsonUtil.feedBack on a worker thread. The result goes back
 * through a Handler to the thread that created it, which closes the dialog, stores the returned
 * token and shows a toast. The screen closes only when the response status is "1".
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class UserFeedbackActivity extends Activity{

	Context context;
	MyApplication myApplication;
	/**
	 * Loading dialog for the submission in progress; the handler closes it and sets it to null, so
	 * a later response cannot close it a second time.
	 */
	LoadDialog ld;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_feedback);
		context=this;
		myApplication = (MyApplication) getApplicationContext();
		final EditText title = (EditText) findViewById(R.id.feedback_title);
		final EditText center = (EditText) findViewById(R.id.feedback_center);
		findViewById(R.id.send_bnt).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String t = title.getText().toString();
				String cent = center.getText().toString();
				// Only the body is required; an empty title is sent as an empty string.
				if(!TextUtils.isEmpty(cent)){
					submit(t,cent);
				}else{
					AppUtil.showMToast(context, "请输入您要反馈的内容");
				}
			}
		});
	}
	/**
	 * Takes a View so it can act as a click callback; it only closes the screen.
	 */
	public void back(View v){
		finish();
	}
	
	public void submit(final String title,final String center){
		// The Handler is created in submit, which is called from onClick on the UI thread, so
		// handleMessage runs there and may show toasts and finish the activity.
		final Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					if(ld != null){
						ld.closeDialog();
						ld = null;
					}
					ResultObj obj = (ResultObj) msg.obj;
					// The token is saved whenever errorCode is "0", even if the status check that
					// follows fails.
					if(obj != null && obj.getErrorCode().equals("0")){
						
						StringUtils.saveToken(context, obj.getToken());
						ResultBean result = obj.getResponseParams();
						if(result!=null && result.getStatus().equals("1")){
							AppUtil.showMToast(context, "提交成功");
							finish();
						}else{
							// A missing response body gives the generic network-error toast;
							// otherwise the envelope's error message is shown.
							AppUtil.showMToast(context, result == null?"网络错误":obj.getErrorMsg());
						}
					}else{
						AppUtil.showMToast(context, obj == null?"网络错误":obj.getErrorMsg());
					}
				}
			};
		};
		// The dialog is assigned before the thread starts, so the handler always finds it set.
		ld = new LoadDialog(context, "正在提交");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The call runs off the UI thread, and its result, which may be null, is posted
				// with what = 1, the only code the handler acts on.
				ResultObj obj = JsonUtil.feedBack(System.currentTimeMillis(), StringUtils.getUserid(context), myApplication, title,center);
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = obj;
				handler.sendMessage(msg);
			}
		}).start();
	}
}
