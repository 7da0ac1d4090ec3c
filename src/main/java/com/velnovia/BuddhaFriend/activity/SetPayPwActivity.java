/*
 * Collects a six-digit payment password over two or three keypad steps, AES-encrypts it with the
 * application's key and submits it to one of three server calls chosen by the type extra: 1 sets a
 * new password, 3 resets a forgotten one using the aesCode and app_pw extras, and 2 changes it
 * given the original. The keypad grids are handed the shared handler, whose messages advance the
 * screen and record pw1; the next button then compares the entries and starts the submit. Each
 * submit runs its request on a new thread and posts the ResultObj back to a main-thread handler
 * that closes the shared loading dialog.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.Entity.ResultObj;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.JsonUtil;
import com.velnovia.BuddhaFriend.util.LoadDialog;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.view.GridPasswordView;

/**
 * 设置支付密码
 */
public class SetPayPwActivity extends Activity {
    private GridPasswordView input_pw1, input_pw2, set_pwt_noe1;
    private TextView set_pw_t, set_pw_next;
    /**
     * pw1 holds the first entry (the new password for types 1 and 3); pw2 always holds the
     * confirmation read from input_pw2 when next is pressed.
     */
    String pw1, pw2, app_pw, newpw, code, yswp, username;
    int type;//设置支付密码类型，1为设置，2为用原始密码修改，3为忘记密码
    MyApplication myApplication;
    /**
     * Step driver: onCreate gives input_pw1 what 1 and, in type 2 only, set_pwt_noe1 what 2. In
     * type 2 the first grid holds the original password, so what 1 moves to the new-password grid
     * instead of to confirmation; any other what goes to the confirmation step.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (type == 2) {
                    setView2();
                } else {
                    setView();
                }

            } else {
                setview3();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_pw);
        type = getIntent().getIntExtra("type", 0);
        username = getIntent().getStringExtra("username");
        app_pw = getIntent().getStringExtra("app_pw");
        code = getIntent().getStringExtra("aesCode");
        myApplication = (MyApplication) getApplicationContext();
        input_pw1 = (GridPasswordView) findViewById(R.id.set_pwt_noe);
        input_pw2 = (GridPasswordView) findViewById(R.id.set_pwt_two);
        set_pwt_noe1 = (GridPasswordView) findViewById(R.id.set_pwt_noe1);
        set_pw_t = (TextView) findViewById(R.id.set_pw_t);
        set_pw_next = (TextView) findViewById(R.id.set_pw_next);
        // Next stays hidden until setView or setview3 shows it, and those are also where pw1 is
        // read from the first grid.
        set_pw_next.setVisibility(View.GONE);
        input_pw1.handler = handler;
        input_pw1.what = 1;
        if (type == 2) {
            set_pw_t.setText("请输入6位数的原始密码");
            // Only type 2 wires the middle grid to the handler, using what 2 so it is routed to
            // setview3.
            set_pwt_noe1.handler = handler;
            set_pwt_noe1.what = 2;
        }
        set_pw_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw2 = input_pw2.getPassWord();
                // For types 1 and 3, pw1 was stored by setView; equality with the confirmation
                // decides between submitting and starting over.
                if (type == 1 || type == 3) {
                    if (pw1.equals(pw2)) {
                        try {
                            // If encryption throws, the exception is only printed, nothing is
                            // submitted and the confirmation step stays on screen.
                            String aesPhone = AppUtil.aesEncrypt(pw2, myApplication.getAesKey());
                            if (type == 1) {
                                setPayPW(aesPhone);
                            } else if (type == 3) {
                                forgetPayPW(aesPhone);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtil.showMToast(SetPayPwActivity.this, "两次密码不一致！");
                        // A mismatch returns to the first step: both grids cleared, the
                        // confirmation grid and next hidden again.
                        input_pw1.clearPassword();
                        input_pw2.clearPassword();
                        AppUtil.hinKeyBoard(SetPayPwActivity.this, input_pw2);
                        set_pw_next.setVisibility(View.GONE);
                        set_pw_t.setText("请设置6位支付密码");
                        input_pw1.setVisibility(View.VISIBLE);
                        input_pw2.setVisibility(View.GONE);
                    }
                } else {
                    // In type 2 the grids hold original (input_pw1), new (set_pwt_noe1) and
                    // confirmation (input_pw2); pw1 is reread here because setview3 had stored the
                    // original in it.
                    pw2 = input_pw2.getPassWord();
                    pw1 = set_pwt_noe1.getPassWord();
                    if (pw1.equals(pw2)) {
                        String aesPW = null;
                        String aes_oldpw = null;
                        try {
                            aesPW = AppUtil.aesEncrypt(pw2, myApplication.getAesKey());
                            aes_oldpw = AppUtil.aesEncrypt(input_pw1.getPassWord(), myApplication.getAesKey());

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // resetPayPW is reached even when encryption throws, in which case it
                        // receives null for any value not yet encrypted.
                        resetPayPW(aesPW, aes_oldpw);
                    } else {
                        // A type 2 mismatch restarts from the original-password step and clears
                        // all three grids.
                        AppUtil.showMToast(SetPayPwActivity.this, "两次密码不一致！");
                        set_pw_t.setText("请设置6位数的原始密码");
                        input_pw1.setVisibility(View.VISIBLE);
                        input_pw2.setVisibility(View.GONE);
                        set_pw_next.setVisibility(View.GONE);
                        input_pw1.clearPassword();
                        input_pw2.clearPassword();
                        set_pwt_noe1.clearPassword();
                    }
                }
            }
        });

    }

    /**
     * Second step of type 2: swaps the original-password grid for the new-password grid; pw1 is
     * not read here.
     */
    public void setView2() {
        set_pw_t.setText("请设置6位支付密码");
        set_pwt_noe1.setVisibility(View.VISIBLE);
        input_pw1.setVisibility(View.GONE);
        AppUtil.hinKeyBoard(SetPayPwActivity.this, input_pw2);
    }

    /**
     * Third step of type 2: stores the original entry in pw1, hides the new-password grid and
     * shows the confirmation grid and next.
     */
    public void setview3() {
        AppUtil.hinKeyBoard(SetPayPwActivity.this, input_pw2);
        set_pw_next.setVisibility(View.VISIBLE);
        pw1 = input_pw1.getPassWord();
        set_pw_t.setText("请再次输入以确认");
        set_pwt_noe1.setVisibility(View.GONE);
        input_pw2.setVisibility(View.VISIBLE);

    }

    /**
     * Second step of types 1 and 3: pw1 is read before input_pw1 is hidden so the click handler
     * can compare it with the confirmation.
     */
    public void setView() {
        AppUtil.hinKeyBoard(SetPayPwActivity.this, input_pw2);
        set_pw_next.setVisibility(View.VISIBLE);
        pw1 = input_pw1.getPassWord();
        set_pw_t.setText("请再次输入以确认");
        input_pw1.setVisibility(View.GONE);
        input_pw2.setVisibility(View.VISIBLE);
    }

    public void back(View v) {
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, and the event is always passed on to super so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            View v = getCurrentFocus();

            if (isHideInput(v, ev)) {

                HideSoftInput(v.getWindowToken());

            }

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its
     * on-screen rectangle.
     */
    private boolean isHideInput(View v, MotionEvent ev) {

        if (v != null && v instanceof EditText) {

            int[] l = {0, 0};

            v.getLocationInWindow(l);

            // Example: a field at window position (40, 200) sized 300 by 80 spans x 40 to 340 and
            // y 200 to 280; a touch at (50, 300) is below it, so this returns true. The strict
            // comparisons also count a touch exactly on an edge as outside.
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();

            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);

        }

        return false;

    }

    /**
     * A null token skips the call; HIDE_NOT_ALWAYS leaves a keyboard that was force-shown open.
     */
    private void HideSoftInput(IBinder token) {
        if (token != null) {

            InputMethodManager manager = (InputMethodManager) this

                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            manager.hideSoftInputFromWindow(token,

                    InputMethodManager.HIDE_NOT_ALWAYS);

        }

    }

    /**
     * Shared by the three submit methods: each replaces it before its worker starts and its result
     * handler closes it.
     */
    LoadDialog ld;

    public void setPayPW(final String password) {
        // This local handler shadows the step handler; it is built from the click on the main
        // thread, so handleMessage runs there and may touch views and start activities.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) ld.closeDialog();
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null) {
                        // Error code "0" means success: the app-wide isSetpw flag is set, the
                        // balance screen opens and this one finishes; other codes show the
                        // server's message and keep the screen.
                        if (resultObj.getErrorCode().equals("0")) {
                            myApplication.isSetpw = true;
                            AppUtil.showMToast(SetPayPwActivity.this, "设置支付密码成功！");
                            startActivity(new Intent(SetPayPwActivity.this, SelectBalanceActivity.class));
                            finish();
                        } else {
                            AppUtil.showMToast(SetPayPwActivity.this, resultObj.getErrorMsg());
                        }
                    } else {
                        // A null ResultObj is treated as a failed request.
                        AppUtil.showMToast(SetPayPwActivity.this, "设置密码失败");
                    }
                }
            }
        };
        ld = new LoadDialog(this, "正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread; sends the current time, the application, the stored
                // user id and the encrypted password.
                ResultObj resultObj = JsonUtil.setPayPw(System.currentTimeMillis(), myApplication, StringUtils.getUserid(SetPayPwActivity.this), password);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Forgotten-password flow: also sends the code and app_pw extras, and on success returns
     * result code 1 to the caller instead of opening another screen.
     */
    public void forgetPayPW(final String password) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) ld.closeDialog();
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null) {
                        if (resultObj.getErrorCode().equals("0")) {
                            AppUtil.showMToast(SetPayPwActivity.this, "重置支付密码成功！");
                            setResult(1);
                            finish();
                        } else {
                            AppUtil.showMToast(SetPayPwActivity.this, resultObj.getErrorMsg());
                        }
                    } else {
                        AppUtil.showMToast(SetPayPwActivity.this, "重置密码失败");
                    }
                }
            }
        };
        ld = new LoadDialog(this, "正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The code and app_pw fields come straight from the launching intent and may be
                // null if those extras were absent.
                ResultObj resultObj = JsonUtil.forgetPayPw(System.currentTimeMillis(), myApplication, StringUtils.getUserid(SetPayPwActivity.this), password, code, app_pw);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Change flow: sends the encrypted new and original passwords; result handling matches
     * forgetPayPW, with result code 1 on success.
     */
    public void resetPayPW(final String password, final String oldPW) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    if (ld != null) ld.closeDialog();
                    ResultObj resultObj = (ResultObj) msg.obj;
                    if (resultObj != null) {
                        if (resultObj.getErrorCode().equals("0")) {
                            AppUtil.showMToast(SetPayPwActivity.this, "重置支付密码成功！");
                            setResult(1);
                            finish();
                        } else {
                            AppUtil.showMToast(SetPayPwActivity.this, resultObj.getErrorMsg());
                        }
                    } else {
                        AppUtil.showMToast(SetPayPwActivity.this, "重置密码失败");
                    }
                }
            }
        };
        ld = new LoadDialog(this, "正在提交");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultObj resultObj = JsonUtil.resetPayPw(System.currentTimeMillis(), myApplication, StringUtils.getUserid(SetPayPwActivity.this), password, oldPW);
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = resultObj;
                handler.sendMessage(msg);
            }
        }).start();
    }

}
