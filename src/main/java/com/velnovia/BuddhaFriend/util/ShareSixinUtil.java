/*
 * Shares an item with a chat contact or group through the Easemob SDK. shareDialog shows a preview
 * dialog and, when the send button is tapped, passes the typed note to share. share builds a text
 * message whose attributes carry the item's image path, title, summary, id and type, then sends
 * it. The outcome goes back through the caller's Handler: what 3 on success, 2 on error.
 */
package com.velnovia.BuddhaFriend.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;

public class ShareSixinUtil {
	
	/**
	 * Static and shared by all calls; each share replaces it with the conversation for the current
	 * receiver.
	 */
	private static EMConversation conversation;
	
	public static void share(Context context, String message, String username, String url, String title, String content, String resourceId, String type, final Handler handler, int chattype ){
		
		// The message is added to the receiver's conversation before it is sent.
		conversation = EMChatManager.getInstance().getConversation(username);
		final EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.TXT);
		// A null or empty note falls back to the fixed share caption, so the message body is never
		// empty.
		TextMessageBody txtBody = new TextMessageBody(TextUtils.isEmpty(message) ? "分享" : message);
		msg.addBody(txtBody);
		// Only 1 selects a one-to-one chat; every other value sends as a group chat.
		if(chattype == 1){
			msg.setChatType(EMMessage.ChatType.Chat);
		} else {
			msg.setChatType(EMMessage.ChatType.GroupChat);
		}
		// Appending "" turns a null argument into the text "null" instead of storing a null
		// attribute.
		msg.setAttribute("imageUrl", url + "");
		msg.setAttribute("title", title + "");
		msg.setAttribute("shareCenter", content + "");
		msg.setAttribute("id", resourceId + "");
		msg.setAttribute("type", type + "");
		msg.setAttribute("isShare", true);
		msg.setAttribute("em_force_notification", true);
		msg.setReceipt(username);
		conversation.addMessage(msg);
		EMChatManager.getInstance().sendMessage(msg, new EMCallBack() {

			@Override
			public void onSuccess() {
				// Only the what code is sent; the error code and text from onError are dropped.
				Message message = handler.obtainMessage();
				message.what = 3;
				handler.sendMessage(message);
			}

			@Override
			public void onError(int arg0, String arg1) {
				Message message = handler.obtainMessage();
				message.what = 2;
				handler.sendMessage(message);
			}

			@Override
			public void onProgress(int arg0, String arg1) {
			
			}
		});
		
	}
	
	public static void shareDialog(final Activity context,final String username,final String url,final String title,final String content,final String resourceId,final String type, final Handler handler, final int chattype ){
		final View view = LayoutInflater.from(context).inflate(R.layout.share_sixin_dialog, null);
		final TextView quxiao = (TextView) view.findViewById(R.id.share_sixin_quxiao);
		final TextView queren = (TextView) view.findViewById(R.id.share_sixin_send);
		final EditText inputText = (EditText) view.findViewById(R.id.share_sixin_input);
		final ImageView imgge = (ImageView) view.findViewById(R.id.share_sixin_img);
		final TextView share_sixin_name = (TextView) view.findViewById(R.id.share_sixin_name);
		final TextView share_sixin_center = (TextView) view.findViewById(R.id.share_sixin_center);
		
		final HJRImageLoader load = HJRImageLoader.getInstance();
		share_sixin_name.setText("分享  " + username + " 的说说");
		
		share_sixin_center.setText(content + "");
		// The preview loads the image from UrlUtil.IMG_USR plus the path, but share receives the
		// bare path.
		String url1 = UrlUtil.IMG_USR + url;
		
		load.loadImage(url1, imgge, true, false);
		
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(view);
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling also finishes the host activity.
				dialog.dismiss();
				context.finish();
			}
		});
		
		queren.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String center = inputText.getText().toString();
				// The send is asynchronous, so the dialog closes and the activity finishes at
				// once; the result arrives later through the handler.
				share(context, center, username, url, title, content,resourceId,type,handler,chattype);
				dialog.dismiss();
				context.finish();
			}
		});
		dialog.show();
		
	}

}
