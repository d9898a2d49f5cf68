/*
 * Banner adapter for local drawable ids: each page shows an image resource, and a tap reports the
 * bound position to the listener.
 */
package com.selberex.xiaoyinf.adapter;

import android.content.Context;

import com.selberex.xiaoyinf.myinterface.ImageBannerListener;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class ImageAdapter2 extends BannerImageAdapter<Integer> {
    private final ImageBannerListener listener;

    public ImageAdapter2(Context context, List<Integer> list, ImageBannerListener listener) {
        super(list);
        this.listener = listener;
    }

    @Override
    public void onBindView(BannerImageHolder holder, Integer data, int position, int size) {
        holder.imageView.setImageResource(data);
        // Reattached on every bind, so a reused holder reports the position of the item now bound.
        holder.imageView.setOnClickListener(v -> listener.click(position));
    }
}
