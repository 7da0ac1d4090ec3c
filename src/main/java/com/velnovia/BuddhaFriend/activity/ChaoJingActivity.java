/*
 * Shows a pull-to-refresh, pageable list of HomeWorkBean items fetched by
 * JsonUtil.getHomeworkList. Each fetch goes through getGongke, which runs the request on a new
 * thread and passes the result to a Handler created on the main thread, so list and adapter
 * changes happen on the UI thread. A type argument picks the mode: 1 also shows a loading dialog,
 * 3 appends the returned rows to list, and any other value replaces list and rebuilds the adapter.
 * The field handler is given to HomeWorkAdapter, and a message with what 1 from it reloads the
 * current page.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.velnovia.BuddhaFriend.Entity.HomeWorkBean;
import com.velnovia.BuddhaFriend.Entity.HomeWorkObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.adapter.HomeWorkAdapter;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.OnRefreshListener;
import com.velnovia.BuddhaFriend.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

//抄经
public class ChaoJingActivity extends Activity implements OnRefreshListener{
    LinearLayout fxgk_sj_backlin;
    RefreshListView listView;
    /**
     * Page number sent with each request; a pull refresh resets it to 1, and each load-more
     * request increments it before sending.
     */
    int page=1;
    HomeWorkAdapter adapter;
    /**
     * Rows shown by adapter. A non-append load swaps in the server's list object, so adapter is
     * rebuilt whenever this reference changes.
     */
    List<HomeWorkBean> list=new ArrayList<HomeWorkBean>();
    LoadDialog ld;
    MyApplication myApplication;
    /**
     * Given to HomeWorkAdapter. A what of 1 reloads with type 1, so the loading dialog appears and
     * the list is replaced with the page the page field currently holds.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                getGongke(1,page,0);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaojing);
        myApplication = (MyApplication) getApplicationContext();
        init();
        setContent();
    }

    private void init() {
        fxgk_sj_backlin = (LinearLayout) findViewById(R.id.cj_backlin);
        listView = (RefreshListView) findViewById(R.id.chaojing_listview);
    }

    private void setContent() {
        listView.setOnRefreshListener(this);
        // Initial load: type 1 opens the loading dialog, page is 1 and the start point is 0.
        getGongke(1, page, 0);
        fxgk_sj_backlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDownPullRefresh() {
        page=1;
        listView.hideFooterView(3);
        getGongke(2, page, 0);
    }

    @Override
    public void onLoadingMore() {
        if (listView.isLoadingMore) {
            if (list != null && list.size() > 0) {
                // The last row's start point is sent as the cursor for the next page and must be a
                // numeric string for Integer.parseInt. With 3 rows loaded and page 1, page becomes
                // 2 and the third row's start point is passed.
                getGongke(3, ++page, Integer.parseInt(list.get(list.size() - 1).getStartPoint()));
            } else {
                getGongke(3, ++page, 0);
            }
            listView.hideFooterView(1);
        }
    }

    @Override
    public void onListScrollStateChanged(AbsListView view, int scrollState) {

    }
    /**
     * type selects how the result is applied, page is sent as given, and index is the last request
     * argument. The parameter page shadows the field, so the worker thread uses the value from the
     * time of the call.
     */
    private void getGongke(final int type,final int page,final int index){
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) {
                        ld.closeDialog();
                        ld = null;
                    }
                    HomeWorkObj homeWorkObj =(HomeWorkObj) msg.obj;
                    if (homeWorkObj != null) {
                        // The response token is stored before the error code is checked, so it is
                        // saved even when the server reports an error.
                        StringUtils.saveToken(ChaoJingActivity.this, homeWorkObj.getToken());
                        if (homeWorkObj.getErrorCode().equals("0")) {
                            List<HomeWorkBean> bean=homeWorkObj.getResponseParams();
                            if (bean.size()>0) {
                                // Appending relies on adapter having been created by an earlier
                                // non-append load that returned rows.
                                if (type == 3) {
                                    listView.hideFooterView(1);
                                    listView.hideHeaderView();
                                    list.addAll(bean);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    listView.hideFooterView(3);
                                    listView.hideHeaderView();
                                    list = bean;
                                    adapter = new HomeWorkAdapter(list, ChaoJingActivity.this, ChaoJingActivity.this.handler);
                                    listView.setAdapter(adapter);
                                }
                            } else {
                                listView.hideHeaderView();
                                listView.hideFooterView(2);
                            }
                        } else {
                            listView.hideHeaderView();
                            listView.hideFooterView(2);
                            AppUtil.showMToast(ChaoJingActivity.this, homeWorkObj.getErrorMsg());
                        }
                    } else {
                        listView.hideHeaderView();
                        listView.hideFooterView(2);
                        AppUtil.showMToast(ChaoJingActivity.this,"网络错误");
                    }
                }
            }
        };
        // Only type 1 shows a dialog; refresh and load-more rely on the list's own header and
        // footer instead.
        if (type == 1) {
            ld = new LoadDialog(this,"正在加载");
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HomeWorkObj homeWorkObj= JsonUtil.getHomeworkList(System.currentTimeMillis(),
                        StringUtils.getUserid(ChaoJingActivity.this),myApplication,1,page,10,1,index);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = homeWorkObj;
                handler.sendMessage(msg);
            }
        }).start();
    }
}
