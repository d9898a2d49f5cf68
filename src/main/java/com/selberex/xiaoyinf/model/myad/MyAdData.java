/*
 * One server ad as Gson reads it: an image URL to show and a URL to download on tap.
 */
package com.selberex.xiaoyinf.model.myad;

public class MyAdData {
    private String imageUrl;
    private String downloadUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
