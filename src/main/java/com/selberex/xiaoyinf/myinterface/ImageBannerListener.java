/*
 * Told the position of the tapped page in ImageAdapter2.
 */
package com.selberex.xiaoyinf.myinterface;

public interface ImageBannerListener {
    void click(int position);
}
