/*
 * Shows a single layout whose back area closes the screen; it is opened from Me_DsActivity and
 * keeps no state of its own.
 */
package com.velnovia.BuddhaFriend.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velnovia.BuddhaFriend.R;

public class Me_DS_ZfActivity extends BaseActivity {
    LinearLayout mydashang_backMe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_ds_zf);
        init();
        setContent();
    }

    private void init() {
        mydashang_backMe = (LinearLayout) findViewById(R.id.mydashang_backMe);

    }

    private void setContent() {
        // The listener only calls finish, so going back leaves the calling screen as it was.
        mydashang_backMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

}
