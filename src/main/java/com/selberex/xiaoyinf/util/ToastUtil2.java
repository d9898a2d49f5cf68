/*
 * Shows an alert dialog, not a toast, with the message and one button that only closes it; needs
 * an activity context.
 */
package com.selberex.xiaoyinf.util;

import android.app.AlertDialog;
import android.content.Context;

public class ToastUtil2 {
    public static void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("知道了", null).show();
    }
}
