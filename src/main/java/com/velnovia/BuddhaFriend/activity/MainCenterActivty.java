/*
 * Shows a menu with four entries and a close button. Three entries open their screens for a result
 * with request code 15; the fourth opens Me_GkActivity without waiting for a result. When a screen
 * started with code 15 returns result 20, this activity returns 20 to its own caller and closes,
 * so one close can pass back one more level. init must run before setCenter, because the listeners
 * are attached to the views it looks up.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.StringUtils;

public class MainCenterActivty extends Activity {
    RelativeLayout frag_center_fb, frag_center_fqhd, frag_center_wc, frag_center_zgk;
    ImageView close_buttonm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_center);
        init();
        setCenter();

    }

    public void init() {
        frag_center_fb = (RelativeLayout) findViewById(R.id.frag_center_fb);
        frag_center_fqhd = (RelativeLayout) findViewById(R.id.frag_center_fqhd);
        frag_center_wc = (RelativeLayout) findViewById(R.id.frag_center_wc);
        frag_center_zgk = (RelativeLayout) findViewById(R.id.frag_center_zgk);
        close_buttonm = (ImageView) findViewById(R.id.close_buttonm);
    }

    /**
     * FaBiaoActivity and WenChanActivity open for any user. FaQiEventActivity opens only when the
     * saved login value "UserType" is exactly "2"; otherwise a toast is shown and nothing opens.
     */
    private void setCenter() {
        frag_center_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainCenterActivty.this, FaBiaoActivity.class), 15);
            }
        });
        frag_center_fqhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.getLoginInfo(MainCenterActivty.this, "UserType").equals("2")) {
                    startActivityForResult(new Intent(MainCenterActivty.this, FaQiEventActivity.class), 15);

                } else {
                    AppUtil.showMToast(MainCenterActivty.this, "您没有权限发布活动,先通过大师认证吧~");
                }

            }
        });
        frag_center_wc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainCenterActivty.this, WenChanActivity.class), 15);

            }
        });
        frag_center_zgk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainCenterActivty.this, Me_GkActivity.class));

            }
        });
        close_buttonm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Overridden so that every close, whether from the close button or from a forwarded result,
     * plays the same slide animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: if FaQiEventActivity was started with 15 and finishes with 20, this screen also
        // sets 20 and finishes. Any other request code or result leaves it open.
        if (requestCode == 15 && resultCode == 20) {
            setResult(20);
            finish();
        }

    }

}
