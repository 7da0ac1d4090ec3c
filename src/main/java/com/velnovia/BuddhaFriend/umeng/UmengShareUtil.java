/*
 * Shares a link with a title, a text and an optional image through Umeng's ShareAction to one of
 * four platforms, picked by an int code. share stores the calling Activity in a static field and
 * attaches one shared listener to every share, so that listener can show a toast on success,
 * failure or cancel. Because that field is overwritten on each call, a callback toasts on the
 * activity from the most recent share call.
 */
package com.velnovia.BuddhaFriend.umeng;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UmengShareUtil {
    /**
     * Codes passed as the platform argument of share; the switch there maps each of 1 to 4 to one
     * SHARE_MEDIA value.
     */
    public static final int QQ_SHAER=1;
    public static final int WX_FRIEND=2;
    public static final int WX_FRIEND_Q=3;
    public static final int SINA_SHAER=4;

    public static final int FOLV_SHAER=5;
    /**
     * Set at the start of every share call and read only by the listener's toasts; being static, a
     * later share replaces the activity that earlier pending callbacks will use.
     */
    static Activity mcontext;

    /**
     * One listener instance serves every share; each callback shows the platform name followed by
     * a success, failure or cancel message.
     */
    private static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mcontext, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mcontext, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mcontext, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * A null title or text falls back to a fixed default, but an empty string is kept as is. A
     * platform value other than 1 to 4 matches no case and shares nothing.
     */
    public static void share(Activity context, int platform, String url, String title, String center, String imageurl){
           mcontext=context;
            if(title==null){
                title="佛旅分享";
            }
            if(center==null){
                center="佛旅分享";
            }
            UMImage imag=null;
            // An image is attached only when imageurl is non-empty and ends with .jpg, .png or
            // .gif, checked case-sensitively, so "a/b.JPG" gets none. The path is appended to
            // UrlUtil.IMG_USR, so "a/b.png" becomes IMG_USR + "a/b.png"; otherwise imag stays null
            // and withMedia receives null.
            if(!TextUtils.isEmpty(imageurl)&&(imageurl.endsWith(".jpg")||imageurl.endsWith(".png")||imageurl.endsWith(".gif"))){
                imag =new UMImage(context,UrlUtil.IMG_USR+imageurl);
            }
        // The four cases build the same chain and differ only in the SHARE_MEDIA target.
        switch (platform){
            case QQ_SHAER:
                new ShareAction(context).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).withText(center)
                        .withTargetUrl(url).withMedia(imag)
                        .withTitle(title)
                        .share();
                break;
            case WX_FRIEND:
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).withText(center)
                        .withTargetUrl(url).withMedia(imag)
                        .withTitle(title)
                        .share();
                break;
            case WX_FRIEND_Q:
                new ShareAction(context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).withText(center)
                        .withTargetUrl(url).withMedia(imag)
                        .withTitle(title)
                        .share();
                break;
            case SINA_SHAER:
                new ShareAction(context).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).withText(center)
                        .withTargetUrl(url).withMedia(imag)
                        .withTitle(title)
                        .share();
                break;
        }

    }
}
