/*
 * Exit confirmation dialog. Cancel closes it, and quit closes it and finishes the host activity.
 * Meanwhile, ads for this package are fetched, and the banner fills once they arrive. The reply
 * comes back on the main thread through HttpBuilder and ConvertUtil, and a failed request or empty
 * list leaves the banner without an adapter.
 */
package com.selberex.xiaoyinf.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonObject;
import com.hfd.common.CApplication;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuilder;
import com.hfd.common.net.JsonGenericsSerializator;
import com.selberex.xiaoyinf.R;
import com.selberex.xiaoyinf.adapter.ImageAdapter;
import com.selberex.xiaoyinf.model.myad.MyAdData;
import com.selberex.xiaoyinf.model.myad.MyAdModel;
import com.selberex.xiaoyinf.myinterface.ImageBannerListener2;
import com.youth.banner.Banner;

import java.util.List;

import okhttp3.Call;

public class QuitDialog extends Dialog {
    public QuitDialog(Context context, ImageBannerListener2 listener) {
        super(context);
        setContentView(R.layout.dialog_quit);
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.btn_quit).setOnClickListener(v -> {
            dismiss();
            ((Activity) context).finish();
        });
        Banner banner = findViewById(R.id.banner);
        JsonObject json = new JsonObject();
        json.addProperty("packageName", CApplication.getInstance().packageName);
        json.addProperty("type", 1);
        // postStringBuilder swaps this host for the api.host property when that property is set,
        // which is how the tests reach a local server.
        HttpBuilder.postStringBuilder("https://ads.example/yg-api/common/adShow/getAdvertiseList").content(json.toString()).build().execute(new GenericsCallback<MyAdModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(MyAdModel response, int id) {
                // convert toasts the server message on a non-200 code and returns null, which the
                // check below treats like an empty list.
                List<MyAdData> list = new ConvertUtil<MyAdData>(context).convert(response);
                if (list != null && list.size() > 0) {
                    banner.setAdapter(new ImageAdapter(context, list, listener));
                    // Looping and start are set only after an adapter exists, so an empty reply
                    // starts nothing.
                    banner.isAutoLoop(true);
                    banner.start();
                }
            }
        });
    }
}
