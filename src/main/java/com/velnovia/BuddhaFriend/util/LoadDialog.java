/*
 * Shows a loading dialog with a message as soon as the two-argument constructor runs; the
 * one-argument constructor shows nothing. The visible dialog is a separate Dialog held in a static
 * field, not this object, so closeDialog dismisses whichever one was shown last, whichever
 * instance calls it.
 */
package com.velnovia.BuddhaFriend.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.velnovia.BuddhaFriend.R;

public class LoadDialog extends Dialog {
    /**
     * Each new LoadDialog(context, text) replaces this reference, so an earlier dialog can no
     * longer be reached through closeDialog.
     */
    static Dialog dialog;
    Context context;
    private Animation mRotate;
    String center;

    public LoadDialog(Context context) {
        super(context);
        this.context = context;
    }
    public LoadDialog(Context context,String center) {
        super(context);
        this.context = context;
        this.center=center;
        loading();
    }

    public void closeDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so that repeated closeDialog calls do nothing.
        dialog = null;
    }

    private void loading() {

        View view = LayoutInflater.from(context).inflate(R.layout.load_dialog, null);
        TextView cneter= (TextView) view.findViewById(R.id.load_center);
        dialog = new Dialog(context, R.style.dialog);
        cneter.setText(center);
        dialog.setContentView(view);
        // Outside touches do not close it; only closeDialog or the back key can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
}
