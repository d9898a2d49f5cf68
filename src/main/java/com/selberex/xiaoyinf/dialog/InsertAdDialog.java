/*
 * Popup for one server ad. Tapping its image passes the download URL to the listener and keeps the
 * popup open. The close button dismisses the popup first, then calls the listener's close.
 */
package com.selberex.xiaoyinf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selberex.xiaoyinf.R;
import com.selberex.xiaoyinf.model.myad.MyAdData;
import com.selberex.xiaoyinf.myinterface.AppInsertAdListener;

public class InsertAdDialog extends Dialog {
    public InsertAdDialog(Context context, MyAdData data, AppInsertAdListener listener) {
        super(context);
        setContentView(R.layout.dialog_insert_ad);
        ImageView img = findViewById(R.id.img_ad);
        Glide.with(context).load(data.getImageUrl()).into(img);
        img.setOnClickListener(v -> listener.download(data.getDownloadUrl()));
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            listener.close();
        });
    }
}
