/*
 * Subclasses the Umeng Weibo share callback activity, adding nothing of its own.
 */
package com.velnovia.BuddhaFriend;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
