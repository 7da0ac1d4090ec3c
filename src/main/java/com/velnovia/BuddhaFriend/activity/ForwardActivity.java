/*
 * Lets the user add a comment and forward an article whose author, text, image path, id, type and
 * caller index arrive as Intent extras. The send button passes the comment, article id, type and
 * the stored latitude/longitude to ImToFriendUtiles.forwardArticle along with this activity's
 * Handler. A what==1 message then refreshes the screen chosen by index and closes this activity.
 */
package com.velnovia.BuddhaFriend.activity;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.fragment.MainFragment;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;

public class ForwardActivity extends Activity {
    TextView forward_title;
    TextView forward_center;
    EditText forward_title_ed;
    TextView forward_send_bnt;
    ImageView forward_img;
    HJRImageLoader hjrImageLoader = HJRImageLoader.getInstance();
    MyApplication myApplication;
    MyLocationListener listener;
    String author;
    String center;
    String ArticleID;
    int ArticleType;
    String img_path;
    int index;
    LoadDialog ld;
    /**
     * index selects what to refresh: 1 the main fragment, 3, 4 and 5 three refresh methods of
     * UserCenterActivity2, and 2 nothing. Each target is reached through a static reference that
     * is null-checked first. Any what==1 message finishes the activity, including the default
     * index 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (index == 1) {
                    if (MainFragment.fragment != null) {
                        MainFragment.fragment.refreshDate();
                    }
                } else if (index == 2) {
                    // nothing to refresh
                } else if (index == 3) {
                    if (UserCenterActivity2.activity != null) {
                        UserCenterActivity2.activity.refreshTd();
                    }
                }else if(index == 4){
                    if (UserCenterActivity2.activity!= null) {
                        UserCenterActivity2.activity.refreshwc();
                    }
                }else if(index==5){
                    if (UserCenterActivity2.activity != null) {
                        UserCenterActivity2.activity.refreshhd();
                    }
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        // Defaults to 0 when the caller passes no index, which skips every refresh branch.
        index = getIntent().getIntExtra("index", 0);
        author = getIntent().getStringExtra("author");
        center = getIntent().getStringExtra("center");
        ArticleID = getIntent().getStringExtra("ArticleID");
        ArticleType = getIntent().getIntExtra("ArticleType", 0);
        img_path = getIntent().getStringExtra("img_path");
        myApplication = (MyApplication) getApplicationContext();
        listener = new MyLocationListener(this);
        forward_title = (TextView) findViewById(R.id.forward_title);
        forward_center = (TextView) findViewById(R.id.forward_center);
        forward_title_ed = (EditText) findViewById(R.id.forward_title_ed);
        forward_send_bnt = (TextView) findViewById(R.id.forward_send_bnt);
        forward_img = (ImageView) findViewById(R.id.forward_img);
        // The image is loaded only when a path was passed, as UrlUtil.IMG_USR plus that path.
        if (!TextUtils.isEmpty(img_path)) {
            hjrImageLoader.loadImage(UrlUtil.IMG_USR + img_path,
                    forward_img, true, false);
        }
        forward_title.setText("@" + author);
        forward_center.setText(center);
        forward_send_bnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is not trimmed here. The non-empty check is left to
                // StringUtils.isEmpty.
                String title = forward_title_ed.getText().toString();
                if (!StringUtils.isEmpty(title)) {
                    // ArticleID must be a numeric string. Integer.parseInt throws
                    // NumberFormatException on null or non-digit text, before any request is made.
                    ImToFriendUtiles.forwardArticle(myApplication,
                            ForwardActivity.this, Integer.parseInt(ArticleID),
                            title, ArticleType, MyLocationListener.getlatitude,
                            MyLocationListener.getlongitude,
                            handler);
                } else {
                    AppUtil.showMToast(ForwardActivity.this, "请输入内容");
                }
            }
        });
    }
    public void back(View v) {
        finish();
    }
}
