/*
 * Ad settings Gson fills from the config's adData object; isShowAd reads placements.
 */
package com.hfd.common;

import java.util.List;

public class NewAdData {
    private int hbgg;
    List<String> placements;

    public int getHbgg() {
        return hbgg;
    }
}
