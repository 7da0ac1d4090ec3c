// Stand-in for the Umeng share SDK activity that receives Sina Weibo's share result.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
