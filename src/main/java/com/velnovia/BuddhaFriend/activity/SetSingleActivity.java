/*
 * Shows a settings screen with two rows: one closes it and the other opens ChekFriendListActivity.
 * init must run before setContent, because setContent attaches listeners to the views that init
 * looks up.
 */
package com.velnovia.BuddhaFriend.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.velnovia.BuddhaFriend.ImActivity.ChekFriendListActivity;
import com.velnovia.BuddhaFriend.R;

public class SetSingleActivity extends Activity {
    LinearLayout setsingle_backlin,add_friend;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setsingle);
        init();
        setContent();
    }

    public void init(){
        setsingle_backlin=(LinearLayout)findViewById(R.id.setsingle_backlin);
        add_friend=(LinearLayout)findViewById(R.id.add_friend);
    }

    public void setContent(){
        setsingle_backlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SetSingleActivity.this.finish();
            }
        });
        // The friend list opens on top without finishing this screen, so going back returns here.
        add_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetSingleActivity.this,ChekFriendListActivity.class));
            }
        });
    }
}
