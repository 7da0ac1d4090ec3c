/*
 * Builds two popup windows anchored to a given view. showPopUp shows three items, each of which
 * only closes the popup, placed just left of the anchor. showReplyDialog shows a full-width reply
 * box below the anchor that closes only after non-empty text is sent. Both inflate a layout, wrap
 * it in a focusable PopupWindow that also closes on an outside touch, measure the content and then
 * place it relative to the anchor's position.
 */
package com.velnovia.BuddhaFriend.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

public class DialogUtil {


    /**
     * myview is the anchor; its on-screen position is read here, so it must already be laid out
     * when this is called.
     */
    public static void showPopUp(Context context, View myview) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_fragmain, null);

        LinearLayout fragmain_dialog_zf = (LinearLayout) view.findViewById(R.id
                .fragmain_dialog_zf);
        LinearLayout fragmain_dialog_pl = (LinearLayout) view.findViewById(R.id
                .fragmain_dialog_pl);
        LinearLayout fragmain_dialog_zan = (LinearLayout) view.findViewById(R.id
                .fragmain_dialog_zan);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow only reacts to outside touches when it has a
        // background, so this empty drawable goes together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOutsideTouchable(true);
        // Focusable lets the popup take key events, so the back key closes it and the EditText in
        // the reply layout can receive input.
        popupWindow.setFocusable(true);


        // None of the three items does more than dismiss the popup in this method.
        fragmain_dialog_zf.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                }

        );
        fragmain_dialog_pl.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                }

        );
        fragmain_dialog_zan.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                }

        );
        // The content has not been laid out yet, so measuring with UNSPECIFIED gives its natural
        // size, which the placement below needs.
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];

        // 显示在锚点控件的左侧
        myview.getLocationOnScreen(location);
        // x is the anchor's left edge minus the popup width, so the popup's right edge meets the
        // anchor's left edge; y is raised by a ninth of the popup height. Example: anchor at (600,
        // 900) and popup 270x180 gives (330, 880).
        popupWindow.showAtLocation(myview, Gravity.NO_GRAVITY, (location[0]) - popupWidth,
                (location[1]) - (popupHeight / 9));
    }

    public static void showReplyDialog(Context context, View myview) {

        final View view = LayoutInflater.from(context).inflate(R.layout.reply_dialog, null);

        final EditText editText = (EditText) view.findViewById(R.id.et_sendmessage);

        TextView chatmulti_send = (TextView) view.findViewById(R.id.chatmulti_send);
        final PopupWindow popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);


        chatmulti_send.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String input=editText.getText().toString();
                        // Only non-empty input, as StringUtils.isEmpty judges it, closes the
                        // popup; otherwise a toast asks for reply content and the popup stays
                        // open.
                        if(!StringUtils.isEmpty(input)){
                            popupWindow.dismiss();
                        }else{
                            AppUtil.showMToast(context,"请输入要回复的内容");
                        }

                    }
                }

        );
        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int popupWidth = view.getMeasuredWidth();
        int popupHeight = view.getMeasuredHeight();
        int[] location = new int[2];

        myview.getLocationOnScreen(location);
        // Placed directly under the anchor with its left edges aligned and 5 px lower; the width
        // comes from MATCH_PARENT.
        popupWindow.showAsDropDown(myview, 0, 5);
    }

}
