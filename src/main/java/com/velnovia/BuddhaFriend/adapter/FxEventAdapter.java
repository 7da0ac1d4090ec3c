/*
 * Builds the rows of an event feed list. Each HDBean becomes either a full event card or a compact
 * card for a forwarded article, chosen by whether its forwarded-article id is "0". getView
 * inflates one layout per row and keeps its child views in a Holder on the view's tag, so a
 * recycled row must have every text, visibility and listener set again for the current position.
 * Clicks open event details, start an application, or show a popup whose like, comment and forward
 * actions call shared helpers and post to the hosting screen's handler. The context is cast to
 * Activity for the popup, forwarding and result launches, so it must be one.
 */
package com.velnovia.BuddhaFriend.adapter;

import com.velnovia.BuddhaFriend.util.UrlUtil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.velnovia.BuddhaFriend.Entity.HDBean;
import com.velnovia.BuddhaFriend.MyApplication;
import com.velnovia.BuddhaFriend.R;
import com.velnovia.BuddhaFriend.activity.EventApplyActivity;
import com.velnovia.BuddhaFriend.activity.EventDetailsActivity;
import com.velnovia.BuddhaFriend.imageutil.HJRImageLoader;
import com.velnovia.BuddhaFriend.util.AppUtil;
import com.velnovia.BuddhaFriend.util.MyLocationListener;
import com.velnovia.BuddhaFriend.util.StringUtils;
import com.velnovia.BuddhaFriend.util.ZanPingLunUtil;
import com.velnovia.BuddhaFriend.utils.ImToFriendUtiles;
import com.velnovia.BuddhaFriend.view.DialogPopupWindows;

import java.text.DecimalFormat;
import java.util.List;

public class FxEventAdapter extends BaseAdapter {

    /**
     * Backing data, read by position on every bind and again inside each click listener. A
     * listener therefore acts on whatever bean sits at its position when it fires, not when it was
     * bound.
     */
    List<HDBean> list;
    Context context;
    /**
     * Receives row updates from outside. The like action posts what=1 with the row position in
     * arg1, and the like and cancel-event helpers are given this handler as well.
     */
    Handler handler;
    MyApplication myApplication;

    HJRImageLoader hjrImageLoader;

    /**
     * Holds the popup most recently opened by the more button. The popup's own click listener
     * reads this field to dismiss itself, so it is assigned before the popup is shown.
     */
    DialogPopupWindows dialogPopupWindows;

    public FxEventAdapter(List<HDBean> list, Context context, MyApplication myApplication, Handler handler) {
        this.myApplication = myApplication;
        this.list = list;
        this.context = context;
        this.handler = handler;
        hjrImageLoader = HJRImageLoader.getInstance(5, HJRImageLoader.Type.LIFO);

    }

    @Override
    public int getCount() {
        // The row count follows the list size directly, so the list must be non-null.
        return list.size();
    }

    /**
     * No item object or id is exposed here; rows are built straight from list by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // A null convertView means there is no row to recycle. The item layout is inflated and
        // every child is looked up once, then cached in a Holder on the tag so later binds skip
        // findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.info_huodong_item, null);

            holder = new Holder();

            holder.article_head = (ImageView) convertView.findViewById(R.id.article_head);
            holder.article_img = (ImageView) convertView.findViewById(R.id.article_img);
            holder.forword_dashi_img = (ImageView) convertView.findViewById(R.id.forword_dashi_img);
            holder.info_head_hd = (ImageView) convertView.findViewById(R.id.info_head_hd);
            holder.hd_isdashi_img = (ImageView) convertView.findViewById(R.id.hd_isdashi_img);
            holder.info_send_msg_hd = (ImageView) convertView.findViewById(R.id.info_send_msg_hd);
            holder.article_address = (TextView) convertView.findViewById(R.id.article_address);
            holder.article_time = (TextView) convertView.findViewById(R.id.article_time);
            holder.article_username = (TextView) convertView.findViewById(R.id.article_username);
            holder.article_forward_title = (TextView) convertView.findViewById(R.id.article_forward_title);
            holder.info_name_hd = (TextView) convertView.findViewById(R.id.info_name_hd);
            holder.info_address_hd = (TextView) convertView.findViewById(R.id.info_address_hd);
            holder.info_time_hd = (TextView) convertView.findViewById(R.id.info_time_hd);
            holder.info_center_hd = (TextView) convertView.findViewById(R.id.info_center_hd);
            holder.info_miaosu = (TextView) convertView.findViewById(R.id.info_miaosu);
            holder.info_hd_person_count = (TextView) convertView.findViewById(R.id.info_hd_person_count);
            holder.info_hd_feiyong = (TextView) convertView.findViewById(R.id.info_hd_feiyong);
            holder.info_tqjl_hd = (TextView) convertView.findViewById(R.id.info_tqjl_hd);
            holder.info_zan_count_hd = (TextView) convertView.findViewById(R.id.info_zan_count_hd);
            holder.info_pl_count_hd = (TextView) convertView.findViewById(R.id.info_pl_count_hd);
            holder.info_hd_bnt = (TextView) convertView.findViewById(R.id.info_hd_bnt);
            holder.article_username_ywz = (TextView) convertView.findViewById(R.id.article_username_ywz);
            holder.article_center = (TextView) convertView.findViewById(R.id.article_center);
            holder.forword_linear = (LinearLayout) convertView.findViewById(R.id.forword_linear);
            holder.info_hdlin = (LinearLayout) convertView.findViewById(R.id.info_hdlin);
            holder.info_img_item2_hd = (LinearLayout) convertView.findViewById(R.id.info_img_item2_hd);
            holder.info_hdmain = (LinearLayout) convertView.findViewById(R.id.info_hdmain);
            holder.info_grid2_hd = (GridView) convertView.findViewById(R.id.info_grid2_hd);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Picks the card kind: exactly "0" means an original event, and any other value means a
        // forwarded article. The value must be non-null, because equals is called on it.
        String forwordid = list.get(position).getForwardArticleId();

        if (forwordid.equals("0")) {
            // Both containers are set in each branch because a recycled row may last have shown
            // the other kind of card.
            holder.info_hdlin.setVisibility(View.VISIBLE);
            holder.forword_linear.setVisibility(View.GONE);

            // The avatar loads only for a non-null name that StringUtils.isImage accepts.
            // Otherwise the image is cleared, so a recycled row keeps no earlier author's picture.
            if (list.get(position).getAuthorIcons() != null && StringUtils.isImage(list.get(position).getAuthorIcons())) {
                hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getAuthorIcons(), holder.info_head_hd, true, true);
            } else {
                holder.info_head_hd.setImageDrawable(null);
            }
            holder.info_name_hd.setText(list.get(position).getAuthor());
            holder.info_address_hd.setText(list.get(position).getCityName());
            // Releasetime must be a numeric string, or Long.parseLong throws
            // NumberFormatException. The parsed value goes to StringUtils.getDateStr for display.
            holder.info_time_hd.setText(StringUtils.getDateStr(Long.parseLong(list.get(position).getReleasetime())));
            holder.info_center_hd.setText(list.get(position).getTopic());

            String isdashi = list.get(position).getUserType();

            // User type "2" gets the dashi badge and one name colour, and every other value gets
            // the other badge and colour. The type must be non-null.
            if (isdashi.equals("2")) {
                holder.hd_isdashi_img.setBackgroundResource(R.drawable.dashi);
                holder.info_name_hd.setTextColor(Color.parseColor("#C19E55"));
            } else {
                holder.hd_isdashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
                holder.info_name_hd.setTextColor(Color.parseColor("#40B3A3"));
            }


            //获取经纬度，求出距离
            String la = list.get(position).getLatitude();
            String lo = list.get(position).getLongitude();


            // The distance label is filled only when the event has both coordinates; otherwise the
            // field is cleared.
            if (!StringUtils.isEmpty(la) && !StringUtils.isEmpty(lo)) {
                double lat = Double.parseDouble(la);
                double lng = Double.parseDouble(lo);
                LatLng ll = new LatLng(lat, lng);

                // The pattern keeps no decimals, so both metres and kilometres are rounded to
                // whole numbers, using DecimalFormat's default HALF_EVEN rounding.
                DecimalFormat df = new DecimalFormat("######0");

                // MyLocationListener's static coordinates are shared state read here. A position
                // of exactly 0,0 counts as no fix yet and leaves the label empty.
                if (MyLocationListener.getlatitude != 0 || MyLocationListener.getlongitude != 0) {

                    // This is the distance from the event to the current fix, in metres as
                    // returned by DistanceUtil. Under 1000 it shows in metres, so 750.6 gives
                    // "751m". Otherwise it is divided by 1000, so 1499 gives "1Km" and 1534 gives
                    // "2Km".
                    double dd = DistanceUtil.getDistance(ll, new LatLng(MyLocationListener.getlatitude, MyLocationListener.getlongitude));
                    if (dd < 1000) {
                        holder.info_tqjl_hd.setText(df.format(dd) + "m");
                    } else {
                        holder.info_tqjl_hd.setText(df.format(dd / 1000) + "Km");
                    }
                } else {
                    holder.info_tqjl_hd.setText("");
                }

            } else {
                holder.info_tqjl_hd.setText("");
            }
            final Holder finalHolder1 = holder;
            // The listener is set again on every bind so the popup acts on this position, not the
            // one a recycled view was first built for.
            holder.info_send_msg_hd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any praise value other than "0" marks the row as already liked by the
                    // current user, and the popup takes this as its first argument.
                    boolean isZan = !list.get(position).getCurrentUserPraise().equals("0");
                    dialogPopupWindows = new DialogPopupWindows(isZan, (Activity) context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogPopupWindows.dismiss();
                            switch (v.getId()) {
                                case R.id.fragmain_dialog_zan:
                                    // The like is sent only when both the article id and the
                                    // author id are non-empty, and both are parsed as longs. After
                                    // eventDianZan returns, what=1 with the position in arg1 is
                                    // posted so the host can update that row.
                                    if (!StringUtils.isEmpty(list.get(position).getArticleID()) && !StringUtils.isEmpty(list.get(position).getAuthorId())) {
                                        ZanPingLunUtil.eventDianZan(context, myApplication, Long.parseLong(list.get(position).getArticleID()), Long.parseLong(list.get(position).getAuthorId()), handler, 3);
                                        Message msg = handler.obtainMessage();
                                        msg.what = 1;
                                        msg.arg1 = position;
                                        handler.sendMessage(msg);
                                    }
                                    break;
                                case R.id.fragmain_dialog_pl:
                                    // Opens the event details with dialog_in set to true, unlike
                                    // the card click, which passes only EventID.
                                    Intent intent = new Intent(context, EventDetailsActivity.class);
                                    intent.putExtra("EventID", list.get(position).getArticleID());
                                    intent.putExtra("dialog_in", true);
                                    context.startActivity(intent);
                                    break;
                                case R.id.fragmain_dialog_zf:

                                    // The forward preview uses the first article picture and falls
                                    // back to the author icon when the list is null or empty.
                                    String img_path;
                                    List<String> ArticlesPic = list.get(position).getArticlesPic();
                                    if (ArticlesPic != null && ArticlesPic.size() > 0)
                                        img_path = ArticlesPic.get(0);
                                    else
                                        img_path = list.get(position).getAuthorIcons();

                                    ImToFriendUtiles.forwardActivty((Activity) context,
                                            list.get(position).getAuthor(),
                                            list.get(position).getContent(), list.get(position).getArticleID(), 3, 5,
                                            img_path);

                                    break;
                            }
                        }
                    });
                    // 获取自身的长宽高
                    dialogPopupWindows.mMenuView.measure(0, 0);
                    // These sizes come from the measure call just before, which passes UNSPECIFIED
                    // specs because the popup has not been laid out yet.
                    int popupWidth = dialogPopupWindows.mMenuView.getMeasuredWidth();
                    int popupHeight = dialogPopupWindows.mMenuView.getMeasuredHeight();
                    int[] location = new int[2];
                    finalHolder1.info_send_msg_hd.getLocationOnScreen(location);

                    // Places the popup one popup-width to the left of the button and raises it by
                    // a ninth of its height. For example, a button at (600, 900) with a 400 by 180
                    // popup gives (200, 880).
                    dialogPopupWindows.showAtLocation(finalHolder1.info_send_msg_hd, Gravity.NO_GRAVITY,
                            (location[0] - popupWidth), location[1] - popupHeight / 9);
                }
            });

            //评论数量
            holder.info_pl_count_hd.setText(String.valueOf(list.get(position).getCommentCount()) + "个评论");
            //赞数量
            holder.info_zan_count_hd.setText(String.valueOf(list.get(position).getSupportCount()) + "个赞");

            //图片
            List<String> path = list.get(position).getArticlesPic();
            // When the event has pictures they fill the grid through GridViewLoadImaAdater;
            // otherwise the whole picture block is hidden.
            if (path != null && path.size() > 0) {
                if (path != null && path.size() > 0) {
                    holder.info_grid2_hd.setAdapter(new GridViewLoadImaAdater(path, context));
                    holder.info_img_item2_hd.setVisibility(View.VISIBLE);
                }
            } else {
                holder.info_img_item2_hd.setVisibility(View.GONE);
            }

            holder.info_miaosu.setText("内容：" + list.get(position).getContent()
                    + "\n地址：" + list.get(position).getEventAddress()
                    + "\n时间：" + list.get(position).getEventStartTime() + " - "
                    + list.get(position).getEventEndTime());

            String renshu = list.get(position).getLimitednumber();
            // A limit of "0" is shown as "不限" (unlimited); any other value is shown as it stands.
            if (renshu != null && renshu.equals("0")) {
                holder.info_hd_person_count.setText("不限");
            } else {
                holder.info_hd_person_count.setText(list.get(position).getLimitednumber());
            }
            holder.info_hd_feiyong.setText(list.get(position).getCost());

            holder.info_hdmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    intent.putExtra("EventID", list.get(position).getArticleID());
                    context.startActivity(intent);
                }
            });


            // The action button depends on status and ownership. Status "1" is open, "2" is ended,
            // and anything else is closed. For open events the author gets the end-event action,
            // and everyone else gets either apply or a full notice. Both ids must be non-null.
            String user_id = list.get(position).getAuthorId();
            String EventStatus = list.get(position).getEventStatus();

            if (EventStatus.equals("1")) {
                // The ownership check compares the author id string with the stored user id turned
                // into a string, so "42" matches 42 + "".
                if (user_id.equals(StringUtils.getUserid(context) + "")) {
                    // 结束活动
                    holder.info_hd_bnt.setText("结束活动");
                    holder.info_hd_bnt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Ending goes through a confirmation dialog, and the position is
                            // passed along so the handler update can find the row.
                            exitDialog("确定结束本次活动", list.get(position).getArticleID(), position);
                        }
                    });
                } else {
                    // num comes from the same getter as renshu, and yb_num is the count already
                    // signed up.
                    String num = list.get(position).getLimitednumber();
                    String yb_num = list.get(position).getWillNum();

                    // The button reads full when the limit string equals the will-num string
                    // exactly; in that case the click listener is cleared here.
                    if (renshu != null && !renshu.equals("0") && num.equals(yb_num)) {
                        // The listener is cleared because a recycled button may still hold an
                        // apply listener from another row.
                        holder.info_hd_bnt.setText("报名人数已满");
                        holder.info_hd_bnt.setOnClickListener(null);
                    } else {
                        holder.info_hd_bnt.setText("(已报名" + list.get(position).getWillNum() + "人)报名活动");
                        // Starts the apply screen for a result with request code 123, passing the
                        // content as name plus the cost, the limit and the event id. The result
                        // returns to the hosting activity.
                        holder.info_hd_bnt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ((Activity) context).startActivityForResult(new Intent(context, EventApplyActivity.class)
                                                .putExtra("name", list.get(position).getContent())
                                                .putExtra("cost", list.get(position).getCost())
                                                .putExtra("Limitednumber", list.get(position).getLimitednumber())
                                                .putExtra("eventid", list.get(position).getArticleID())
                                        , 123);
                            }
                        });
                    }
                }
            } else {
                // Declared final so the click listener below can show the same text as the button,
                // as a toast.
                final String message;
                if (EventStatus.equals("2")) {
                    message = "活动已结束";
                } else {
                    message = "活动已关闭";
                }
                holder.info_hd_bnt.setText(message);
                holder.info_hd_bnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.showMToast(context, message);
                    }
                });
            }
        } else {
            // On the forwarded card, the event block is hidden and the compact layout shows this
            // post's author and text plus a preview of the forwarded article.
            holder.info_hdlin.setVisibility(View.GONE);
            holder.forword_linear.setVisibility(View.VISIBLE);

            String isdashi = list.get(position).getUserType();

            if (isdashi.equals("2")) {
                holder.forword_dashi_img.setBackgroundResource(R.drawable.dashi);
                holder.article_username.setTextColor(Color.parseColor("#C19E55"));
            } else {
                holder.forword_dashi_img.setBackgroundResource(R.drawable.fofaaihaozhe);
                holder.article_username.setTextColor(Color.parseColor("#40B3A3"));
            }

            hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getAuthorIcons(), holder.article_head, true, true);

            holder.article_username.setText(list.get(position).getAuthor());
            holder.article_address.setText(list.get(position).getCityName());
            holder.article_time.setText(StringUtils.getDateStr(Long.parseLong(list.get(position).getReleasetime())));
            holder.article_forward_title.setText(list.get(position).getTopic());
            holder.article_username_ywz.setText("@" + list.get(position).getForwardArticleAuthor());
            holder.article_center.setText(list.get(position).getContent());

            // The preview uses the forwarded article's first picture, or the forwarded author's
            // icon when there are no pictures.
            List<String> pic = list.get(position).getForwardArticlesPic();
            if (pic != null && pic.size() > 0) {
                hjrImageLoader.loadImage(UrlUtil.IMG_USR + pic.get(0), holder.article_img, true, false);
            } else {
                hjrImageLoader.loadImage(UrlUtil.IMG_USR + list.get(position).getForwardAuthorIcons(), holder.article_img, true, false);
            }

            holder.forword_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, EventDetailsActivity.class);
                    // Tapping the card opens the forwarded article's id, not this post's own
                    // article id.
                    intent.putExtra("EventID", list.get(position).getForwardArticleId());
                    context.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Caches a row's child views, created once per inflated row and stored as its tag. It holds
     * fields for both card kinds because a single layout contains both.
     */
    class Holder {
        ImageView article_head, article_img;
        ImageView info_send_msg_hd, forword_dashi_img, info_head_hd, hd_isdashi_img;
        TextView article_address, article_time, article_username, article_forward_title, article_center;
        TextView info_name_hd, info_time_hd, info_address_hd;
        TextView info_center_hd, article_username_ywz;
        TextView info_miaosu, info_hd_person_count, info_hd_feiyong, info_hd_bnt;
        TextView info_zan_count_hd, info_pl_count_hd, info_tqjl_hd;
        LinearLayout info_img_item2_hd, info_hdmain, forword_linear, info_hdlin;

        GridView info_grid2_hd;
    }

    //取消活动和结束活动
    private void exitDialog(String center, final String EventID, final int index) {
        // Builds a confirmation dialog from exit_login_dialog showing the given text. Cancel only
        // dismisses. Confirm passes the event id parsed as a long, the value 2, the handler and
        // the row index to ImToFriendUtiles.cancelEvent, then dismisses. EventID must be numeric
        // or parseLong throws.
        View dialog_exit = LayoutInflater.from(context).inflate(R.layout.exit_login_dialog, null);
        TextView quxiao = (TextView) dialog_exit.findViewById(R.id.dialog_quxiao);
        TextView queren = (TextView) dialog_exit.findViewById(R.id.dialog_queren);
        TextView dialog_center = (TextView) dialog_exit.findViewById(R.id.dialog_center);
        dialog_center.setText(center);

        final Dialog dialog = new Dialog(context,
                R.style.dialog);
        dialog.setContentView(dialog_exit);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImToFriendUtiles.cancelEvent(myApplication, Long.parseLong(EventID), 2, context, handler, index);
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
