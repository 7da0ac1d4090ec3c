/*
 * Edits one text field of the user profile: nickname, introduction or signature, chosen by the
 * "type" extra 1, 2 or 3 and filled in from "oldString". A TextWatcher cuts input to that type's
 * limit. The submit button rejects empty or unchanged text and maps the type to a server edit code
 * before modifiBg_Head sends it on a worker thread. On a success reply the new token is saved,
 * result 100 is set and the screen finishes. A touch outside the focused EditText hides the soft
 * keyboard.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultBean;
import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class ModifiNickActivity extends Activity {
    private TextView modifi_btn;
    private EditText modifi_input;
    MyApplication myApplication;
    LoadDialog ld;
    /**
     * Value before editing; it fills the field and lets submit reject text that has not changed.
     */
    String oldString;
    /**
     * Screen kind 1, 2 or 3; any other value leaves title and hint unset, applies no length cap
     * and sends nothing on submit.
     */
    int type;
    private TextView top_title_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifinick);
        myApplication = (MyApplication) getApplicationContext();
        type = getIntent().getIntExtra("type", 0);
        oldString = getIntent().getStringExtra("oldString");

        modifi_btn = (TextView) findViewById(R.id.modifi_btn);
        modifi_input = (EditText) findViewById(R.id.modifi_input);
        top_title_text = (TextView) findViewById(R.id.modify_title);
        if (type == 1) {
            if (!StringUtils.isEmpty(oldString)) {
                modifi_input.setText(oldString);
                modifi_input.setHint("请输入昵称");
            } else {
                modifi_input.setHint("请输入昵称");
            }
            top_title_text.setText("修改昵称");
        } else if (type == 2) {
            top_title_text.setText("修改介绍");
            if (!StringUtils.isEmpty(oldString)) {
                modifi_input.setText(oldString);
                modifi_input.setHint("请输个人介绍");
            } else {
                modifi_input.setHint("请输个人介绍");
            }
        } else if (type == 3) {
            top_title_text.setText("修改签名");
            if (!StringUtils.isEmpty(oldString)) {
                modifi_input.setText(oldString);
                modifi_input.setHint("请输入签名");
            } else {
                modifi_input.setHint("请输入签名");
            }
        }
        // Length caps per type: above 20, 300 or 140 characters the text is cut to its first 20, 300
        // or 140. Setting the text here fires this listener again, but the shorter text is within
        // the cap, so it stops after one pass.
        modifi_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (type == 1) {
                    if (s.length() > 20) {
                        CharSequence n = s.subSequence(0, 20);
                        modifi_input.setText(n);
                        modifi_input.setSelection(n.length());
                        AppUtil.showMToast(ModifiNickActivity.this, "昵称长度不能超过20个字符");
                    }
                } else if (type == 2) {
                    if (s.length() > 300) {
                        CharSequence n = s.subSequence(0, 300);
                        modifi_input.setText(n);
                        modifi_input.setSelection(n.length());
                        AppUtil.showMToast(ModifiNickActivity.this, "个人介绍长度不能超过300个字符");
                    }
                } else if (type == 3) {
                    if (s.length() > 140) {
                        CharSequence n = s.subSequence(0, 140);
                        modifi_input.setText(n);
                        modifi_input.setSelection(n.length());
                        AppUtil.showMToast(ModifiNickActivity.this, "个人签名长度不能超过140个字符");
                    }
                }
                // setText moves the cursor to the start, so after a cut it is put back at the end.
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        modifi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String center = modifi_input.getText().toString();
                // An empty field, or text equal to oldString, sends nothing and shows a toast
                // instead.
                if (!StringUtils.isEmpty(center)) {
                    if (!center.equals(oldString)) {
                        if (type == 1) {
                            // The nickname edit code depends on the stored "UserType": "1" sends
                            // code 1, anything else code 2. Introduction sends 103 and signature
                            // 104.
                            if (StringUtils.getLoginInfo(ModifiNickActivity.this, "UserType").equals("1")) {
                                modifiBg_Head(center, 1);
                            } else {
                                modifiBg_Head(center, 2);
                            }
                        } else if (type == 2) {
                            modifiBg_Head(center, 103);
                        } else if (type == 3) {
                            modifiBg_Head(center, 104);
                        }
                    } else {
                        AppUtil.showMToast(ModifiNickActivity.this, "请输入新内容");
                    }
                } else {
                    AppUtil.showMToast(ModifiNickActivity.this, "请输入内容");
                }
            }
        });
    }

    /**
     * Its View parameter fits the click-handler signature; it only closes the screen.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Its type parameter hides the field: here it is the server edit code (1, 2, 103 or 104), not
     * the screen kind. The handler runs on the main thread and closes and clears ld before reading
     * the reply.
     */
    public void modifiBg_Head(final String value, final int type) {
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) {
                        ld.closeDialog();
                        ld = null;
                    }
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null && resultObj.getErrorCode().equals("0")) {
                        // The token is saved once the error code is "0", before the status check.
                        StringUtils.savelogin_info(ModifiNickActivity.this, "token", resultObj.getToken());
                        ResultBean bean = resultObj.getResponseParams();
                        // Status "1" shows the server message, sets result 100 and finishes; any
                        // other status shows the server message and keeps the screen open for
                        // another try.
                        if (bean != null && bean.getStatus().equals("1")) {
                            AppUtil.showMToast(ModifiNickActivity.this, bean.getMsg());
                            setResult(100);
                            finish();
                        } else if (bean != null) {
                            AppUtil.showMToast(ModifiNickActivity.this, bean.getMsg());
                        } else {
                            AppUtil.showMToast(ModifiNickActivity.this, "修改失败");
                        }
                    } else {
                        if (resultObj != null) {
                            AppUtil.showMToast(ModifiNickActivity.this, resultObj.getErrorMsg());
                        } else {
                            AppUtil.showMToast(ModifiNickActivity.this, "修改失败");
                        }
                    }
                }
            }
        };
        // Created before the thread starts so the handler can always close it.
        ld = new LoadDialog(this, "正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultObj resultObj = JsonUtil.editPersonalInfo(System.currentTimeMillis(), StringUtils.getUserid(ModifiNickActivity.this), myApplication, value, type);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True only when an EditText has focus and the touch falls outside its window bounds. For
     * example, with the field at left 40, top 200, size 600 by 100, a touch at (300, 250) returns
     * false and one at (300, 350) returns true. The comparisons are strict, so a touch exactly on
     * an edge such as x = 40 counts as outside.
     */
    private boolean isHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditView上，和用户用轨迹球选择其他的焦点
        return false;
    }

    // 获取InputMethodManager，隐藏软键盘
    private void HideSoftInput(IBinder token) {
        // The token is null when the view is not attached to a window, and then nothing is done.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
            manager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
