/*
 * Shows the user's records in a pull-to-refresh list, with a statistics line above it. Each load
 * runs its network call on a new thread and posts the result to a Handler created on the main
 * thread, which updates the views or shows a toast. getInfoData takes a type: 1 for the first load
 * with a loading dialog, 2 for pull-down refresh and 3 for loading more. Types 1 and 2 replace the
 * list and type 3 appends to it, while the page field tracks which page to request.
 */
package com.velnovia.BuddhaFriend.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.MyHomeWorkBean;
import com.velnovia.BuddhaFriend.Entity.MyHomeWorkObj;
import com.velnovia.BuddhaFriend.Entity.MyHomeWorkStat;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.ME_MyHomeWorkAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class Me_GkActivity extends BaseActivity implements
        OnRefreshListener {
    /**
     * Not read by the Handler: each request passes its own result to its Handler in the
     * message it sends.
     */
    private MyHomeWorkObj homeWorkObj;

    LoadDialog ld;
    RefreshListView mygongke_listview;

    ME_MyHomeWorkAdapter adapter;
    /**
     * The adapter is built on this same list object, so changes made here appear after
     * notifyDataSetChanged.
     */
    List<MyHomeWorkBean> list = new ArrayList<>();

    /**
     * The page last requested. onLoadingMore increments it before requesting, and refresh or
     * reload sets it back to 1.
     */
    int page = 1;

    MyApplication myApplication;
    TextView gk_tongji;
    /**
     * Written by the worker thread in getInfoDataTJ and read by its Handler after the message
     * arrives.
     */
    MyHomeWorkStat homeWorkStat;
    LinearLayout myGK_backMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_gk);
        myApplication = (MyApplication) getApplicationContext();
        init();
        setContent();
        getInfoDataTJ();
        getInfoData(1, page, 0);

    }

    private void init() {
        gk_tongji = (TextView) findViewById(R.id.gk_tongji);
        mygongke_listview = (RefreshListView) findViewById(R.id.mygongke_listview);
        myGK_backMe = (LinearLayout) findViewById(R.id.myGK_backMe);

    }

    private void setContent() {
        // Stays hidden until statistics arrive with a non-null body.
        gk_tongji.setVisibility(View.GONE);
        mygongke_listview.setOnRefreshListener(this);
        adapter = new ME_MyHomeWorkAdapter(list, this);
        mygongke_listview.setAdapter(adapter);
        myGK_backMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    /**
     * The page parameter shadows the field, so the worker thread sends the value passed at call
     * time even if the field changes afterwards. For type 3, strartpoint comes from the last row
     * already shown.
     */
    private void getInfoData(final int type, final int page,
                             final int strartpoint) {
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes whichever dialog ld last held, since only type 1 creates a new one.
                if (ld != null) {
                    ld.closeDialog();
                }
                if (msg.what == 1) {
                    MyHomeWorkObj homeWorkObj = (MyHomeWorkObj) msg.obj;
                    // A null result is treated as a network failure and reported with the
                    // net_notwork string.
                    if (homeWorkObj == null) {
                        AppUtil.showMToast(Me_GkActivity.this,
                                ""
                                        + Me_GkActivity.this
                                        .getString(R.string.net_notwork));
                    } else {
                        // Error code "0" is the success case. The reply's token is saved to login
                        // info before the list is touched.
                        if (homeWorkObj.getErrorCode().equals("0")) {
                            StringUtils.savelogin_info(Me_GkActivity.this,
                                    "token", homeWorkObj.getToken());
                            List<MyHomeWorkBean> p = homeWorkObj
                                    .getResponseParams();
                            if (p != null && p.size() > 0) {
                                // Type 3 appends the new page below the existing rows; any other
                                // type clears the list first, so a refresh keeps no old rows.
                                if (type == 3) {
                                    list.addAll(p);
                                    adapter.notifyDataSetChanged();
                                    mygongke_listview.hideHeaderView();
                                    mygongke_listview.hideFooterView(1);
                                } else {
                                    list.clear();
                                    list.addAll(p);
                                    adapter.notifyDataSetChanged();
                                    mygongke_listview.hideHeaderView();
                                    mygongke_listview.hideFooterView(3);
                                }
                            } else {
                                // An empty or missing page leaves the list unchanged; only the
                                // header is hidden and the footer is set with 2.
                                mygongke_listview.hideHeaderView();
                                mygongke_listview.hideFooterView(2);
                            }
                        } else {
                            AppUtil.showMToast(Me_GkActivity.this, ""
                                    + homeWorkObj.getErrorMsg());
                        }
                    }
                }
            }
        };
        // Only the first load shows a dialog; refresh and load more use the list's own header and
        // footer.
        if (type == 1) {
            ld = new LoadDialog(this, "正在加载");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests 10 items per page for the current user, passing the current time as the
                // first argument.
                MyHomeWorkObj result = JsonUtil.getMyHomeWorkObj(
                        System.currentTimeMillis(),
                        StringUtils.getUserid(Me_GkActivity.this),
                        myApplication, 10, page, 1, strartpoint);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Unlike getInfoData, the result goes into the homeWorkStat field rather than into the
     * message, so the Handler reads whatever the field holds when the message arrives.
     */
    private void getInfoDataTJ() {
        @SuppressLint("HandlerLeak")
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (homeWorkStat == null) {
                        AppUtil.showMToast(Me_GkActivity.this,
                                ""
                                        + Me_GkActivity.this
                                        .getString(R.string.net_notwork));
                    } else {
                        if (homeWorkStat.getErrorCode().equals("0")) {
                            StringUtils.savelogin_info(Me_GkActivity.this,
                                    "token", homeWorkStat.getToken());
                            if (homeWorkStat.getResponseParams() != null) {

                                gk_tongji.setVisibility(View.VISIBLE);
                                // Joins the three values from getChanting, getCopyScripture and
                                // getMerit into one line of fixed text.
                                gk_tongji.setText("你已经 诵经"
                                        + homeWorkStat.getResponseParams()
                                        .getChanting()
                                        + "遍，抄经"
                                        + homeWorkStat.getResponseParams()
                                        .getCopyScripture()
                                        + "小时，总计功德"
                                        + homeWorkStat.getResponseParams()
                                        .getMerit() + "分");
                            }
                        } else {
                            AppUtil.showMToast(Me_GkActivity.this, ""
                                    + homeWorkStat.getErrorMsg());
                        }
                    }
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Assigned before sendMessage, so the Handler sees this request's result when it
                // runs.
                homeWorkStat = JsonUtil.getMyHomeWorkStat(
                        System.currentTimeMillis(),
                        StringUtils.getUserid(Me_GkActivity.this), myApplication);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onDownPullRefresh() {
        // Resets to page 1 and fetches with type 2 and start point 0, which replaces the list when
        // data comes back.
        page = 1;
        mygongke_listview.hideFooterView(3);
        getInfoData(2, page, 0);
    }

    @Override
    public void onLoadingMore() {
        // Returns early unless the list view has flagged a load in progress.
        if (!mygongke_listview.isLoadingMore) {
            return;
        }
        mygongke_listview.hideFooterView(1);
        page++;
        // Example: with the last row's start point "37" and page at 1, this requests page 2 with
        // start point 37; on an empty list it sends start point 0. The start point string must
        // parse as an int.
        if (list != null && list.size() > 0) {
            getInfoData(3, page,
                    Integer.parseInt(list.get(list.size() - 1).getStartPoint()));
        } else {
            getInfoData(3, page, 0);
        }
    }

    /**
     * Left empty because scroll state changes need no action here.
     */
    @Override
    public void onListScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Result 100 reloads the statistics and, from page 1 with the dialog, the list.
                if (resultCode == 100) {
                    getInfoDataTJ();
                    page = 1;
                    getInfoData(1, page, 0);
                }

                break;

            default:
                break;
        }

    }
}
