package com.selberex.xiaoyinf.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selberex.xiaoyinf.R;
import com.selberex.xiaoyinf.model.myad.MyAdData;
import com.selberex.xiaoyinf.myinterface.AppInsterAdListener;

public class InsterAdDialog extends Dialog {
    public InsterAdDialog(Context context, MyAdData data, AppInsterAdListener listener) {
        super(context);
        setContentView(R.layout.dialog_inster_ad);
        ImageView img = findViewById(R.id.img_ad);
        Glide.with(context).load(data.getImageUrl()).into(img);
        img.setOnClickListener(v -> listener.download(data.getDownloadUrl()));
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            listener.close();
        });
    }
}
