/*
 * Told the download URL of the ad tapped in ImageAdapter.
 */
package com.selberex.xiaoyinf.myinterface;

public interface ImageBannerListener2 {
    void click(String url);
}
