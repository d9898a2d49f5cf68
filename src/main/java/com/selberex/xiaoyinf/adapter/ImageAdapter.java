/*
 * Banner adapter for server ads: each page loads the ad's image with Glide, and a tap passes that
 * ad's download URL to the listener.
 */
package com.selberex.xiaoyinf.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.selberex.xiaoyinf.model.myad.MyAdData;
import com.selberex.xiaoyinf.myinterface.ImageBannerListener2;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class ImageAdapter extends BannerImageAdapter<MyAdData> {
    private final ImageBannerListener2 listener;

    public ImageAdapter(Context context, List<MyAdData> list, ImageBannerListener2 listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public void onBindView(BannerImageHolder holder, MyAdData data, int position, int size) {
        Glide.with(holder.imageView).load(data.getImageUrl()).into(holder.imageView);
        // The listener is set again on every bind, so a reused holder reports the ad it now shows.
        holder.imageView.setOnClickListener(v -> listener.click(data.getDownloadUrl()));
    }
}
