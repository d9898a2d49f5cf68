/*
 * Titled dialog with no content of its own; the listener's close runs on every dismissal, whether
 * by back, outside tap or dismiss().
 */
package com.selberex.xiaoyinf.dialog;

import android.app.Dialog;
import android.content.Context;

import com.selberex.xiaoyinf.myinterface.AppInsertAdListener;

public class TicketDialog extends Dialog {
    public TicketDialog(Context context, AppInsertAdListener listener) {
        super(context);
        setTitle("互动广告");
        setOnDismissListener(dialog -> listener.close());
    }
}
