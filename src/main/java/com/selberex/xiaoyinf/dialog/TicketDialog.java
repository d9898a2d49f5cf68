package com.selberex.xiaoyinf.dialog;

import android.app.Dialog;
import android.content.Context;

import com.selberex.xiaoyinf.myinterface.AppInsterAdListener;

public class TicketDialog extends Dialog {
    public TicketDialog(Context context, AppInsterAdListener listener) {
        super(context);
        setTitle("互动广告");
        setOnDismissListener(dialog -> listener.close());
    }
}
