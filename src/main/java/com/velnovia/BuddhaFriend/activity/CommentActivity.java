/*
 * Shows a pageable, pull-to-refresh list of comments and lets the user reply to one of them.
 * getPLdata fetches pages through JsonUtil.getPush_msmpl on a worker thread and applies the result
 * on the main thread through a Handler created for each call. It uses type modes: 1 also shows a
 * dialog, 3 appends, and any other value replaces the list. CommentAdapter receives mainhandler
 * and sends it the position of a comment to answer. That position is stored in index, the reply
 * bar and keyboard are shown, and the send button then calls sendReplyComment with it.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.CommentObj;
import com.velnovia.BuddhaFriend.Entity.PlBean;
import com.velnovia.BuddhaFriend.Entity.PlListBean;
import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.CommentAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends Activity implements OnRefreshListener {

    RefreshListView pl_listview;
    CommentAdapter adapter;
    int page = 1;
    List<PlBean> list = new ArrayList<PlBean>();
    MyApplication myApplication;
    TextView chatmulti_send;
    LoadDialog ld;
    RelativeLayout reply_buttom;
    EditText et_sendmessage;
    boolean loading = false;
    /**
     * Position in list of the comment being replied to. It stays 0 until mainhandler receives a
     * message, and the send button reads it at the moment it is tapped.
     */
    int index = 0;
    /**
     * Messages with what 1 come from CommentAdapter with the row position in arg1. The edit text
     * is made focusable before requestFocus so that the keyboard can attach to it.
     */
    Handler mainhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                reply_buttom.setVisibility(View.VISIBLE);
                index = msg.arg1;

                et_sendmessage.setFocusable(true);
                et_sendmessage.setFocusableInTouchMode(true);
                et_sendmessage.requestFocus();
                showInput(et_sendmessage);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        myApplication = (MyApplication) getApplicationContext();
        pl_listview = (RefreshListView) findViewById(R.id.pl_listview);
        pl_listview.setOnRefreshListener(this);
        reply_buttom = (RelativeLayout) findViewById(R.id.chat_bottom);
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        chatmulti_send = (TextView) findViewById(R.id.chatmulti_send);
        // Initial load with a dialog, first page and start point 0.
        getPLdata(1, page, 0);
        ImToFriendUtiles.updateUnreadMsg(myApplication, 1);
        chatmulti_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReplyComment(index);
            }
        });
    }

    /**
     * Asks the input method service to open the soft keyboard for editView. It is called after
     * focus is requested, so the keyboard targets that field.
     */
    public void showInput(EditText editView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This shows the keyboard for the given view and leaves it shown if it already is.
        imm.showSoftInput(editView, 0);
    }

    public void back(View v) {
        finish();
    }

    //获取评论列表
    private void getPLdata(final int type, final int page, final int StartPoint) {
        // Created on the main thread, so its messages are handled there even though the worker
        // thread sends them.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    // ld keeps its reference after closing. Only the next type 1 load replaces it.
                    if (ld != null) {
                        ld.closeDialog();
                    }
                    CommentObj commentObj = (CommentObj) msg.obj;
                    if (commentObj != null) {
                        if (commentObj.getErrorCode().equals("0")) {
                            // Unlike the list screen above, the token is stored only when the
                            // error code is "0", under the key "token" through savelogin_info.
                            StringUtils.savelogin_info(CommentActivity.this, "token", commentObj.getToken());
                            List<PlBean> pl = commentObj.getResponseParams();
                            if (pl != null && pl.size() > 0) {
                                // Appending needs adapter from an earlier non-append load that
                                // returned rows.
                                if (type == 3) {
                                    list.addAll(pl);
                                    adapter.notifyDataSetChanged();
                                    pl_listview.hideHeaderView();
                                    pl_listview.hideFooterView(1);
                                } else {
                                    pl_listview.hideHeaderView();
                                    pl_listview.hideFooterView(3);
                                    // Replacing list means the adapter must be rebuilt, since the
                                    // old one still holds the previous list.
                                    list = pl;
                                    adapter = new CommentAdapter(list, CommentActivity.this, mainhandler);
                                    pl_listview.setAdapter(adapter);
                                }
                            } else {
                                pl_listview.hideHeaderView();
                                pl_listview.hideFooterView(2);

                            }
                        } else {
                            pl_listview.hideHeaderView();
                            pl_listview.hideFooterView(2);
                            AppUtil.showMToast(CommentActivity.this, commentObj.getErrorMsg());
                        }
                    } else {
                        pl_listview.hideHeaderView();
                        pl_listview.hideFooterView(2);
                        pl_listview.hideFooterView(2);

                    }
                }
            }
        };
        if (type == 1) {
            ld = new LoadDialog(CommentActivity.this, "正在获取");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommentObj commentObj = JsonUtil.getPush_msmpl(System.currentTimeMillis(), StringUtils.getUserid(CommentActivity.this), myApplication, 10, page, 1, StartPoint);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = commentObj;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onDownPullRefresh() {
        page = 1;
        pl_listview.hideFooterView(3);
        getPLdata(2, page, 0);
    }

    @Override
    public void onLoadingMore() {
        // Runs only while the list view reports that it is loading more. The footer is updated
        // before the request starts.
        if (pl_listview.isLoadingMore) {
            pl_listview.hideFooterView(1);
            if (list != null && list.size() > 0) {
                // The last comment's start point is the cursor for the next page and must parse as
                // an int. With 10 comments loaded and page 1, page becomes 2 and the tenth
                // comment's start point is sent.
                getPLdata(3, ++page, Integer.parseInt(list.get(list.size() - 1).getStartPoint()));
            } else {
                getPLdata(3, ++page, 0);
            }
        }
    }


    @Override
    public void onListScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger-driven scroll hides the reply bar; the fling and idle states
        // leave it as it is.
        switch (scrollState) {
            // 开始滚动
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                reply_buttom.setVisibility(View.GONE);
                break;
        }
    }

    //发表回复评论
    public void sendReplyComment(final int index) {
        // Applies the reply result on the main thread. Success needs error code "0" and status
        // "1", and it hides the reply bar and clears the text. Any other outcome only shows a
        // toast.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) {
                        ld.closeDialog();
                    }
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null) {
                        if (resultObj.getErrorCode().equals("0")) {
                            ResultBean bean = resultObj.getResponseParams();
                            if (bean.getStatus().equals("1")) {
                                AppUtil.showMToast(CommentActivity.this, "评论成功");
                                reply_buttom.setVisibility(View.GONE);
                                et_sendmessage.setText("");
                            } else {
                                AppUtil.showMToast(CommentActivity.this, bean.getMsg());
                            }
                        } else {
                            AppUtil.showMToast(CommentActivity.this, resultObj.getErrorMsg());
                        }
                    } else {
                        AppUtil.showMToast(CommentActivity.this, "评论失败");
                    }
                }
            }
        };
        final String center = et_sendmessage.getText().toString().trim();
        // With no comments loaded, nothing is sent and no message is shown. Text that is blank
        // after trimming gets a prompt instead.
        if (list != null && list.size() > 0) {
            if (!StringUtils.isEmpty(center)) {
                ld = new LoadDialog(this, "正在提交");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply targets the comment at index and takes the recipient and
                        // parent review IDs from the last entry of its comment list. That list
                        // must be non-empty, and the IDs and article type must be numeric strings.
                        List<PlListBean> replies = list.get(index).getCommentList();
                        ResultObj resultObj = JsonUtil.replyComment(System.currentTimeMillis(), StringUtils.getUserid(CommentActivity.this), myApplication,
                                Long.parseLong(list.get(index).getArticleID()), 0L,
                                Long.parseLong(replies.get(replies.size() - 1).getSendUserID()),
                                Integer.parseInt(list.get(index).getArticleType()), center, Long.parseLong(replies.get(replies.size() - 1).getParentReviewID()));
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        msg.obj = resultObj;
                        handler.sendMessage(msg);
                    }
                }).start();
            } else {
                AppUtil.showMToast(CommentActivity.this, "请输入评论内容");
            }
        }
    }
}
