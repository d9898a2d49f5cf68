/*
 * Parses the raw config resource with Gson once at start-up and keeps its channel, reward count,
 * ad settings and promote-web settings for the rest of the app. Other code reaches them through
 * the static instance that onCreate stores.
 */
package com.hfd.common;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;

import java.io.InputStreamReader;

public class CApplication extends Application {
    /**
     * Null until onCreate runs, so SPUtils and ToastUtil work only after the application has
     * started.
     */
    private static CApplication instance;
    public String packageName;
    public String channel;
    public NewAdData newAdData;
    private int rewardSize;
    private PromoteWebData promoteWebData;

    public static CApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        packageName = getPackageName();
        DialogX.init(this);
        Gson gson = new Gson();
        // The config must carry channel and rewardSize: JsonObject.get gives null for an absent
        // key, and the getAs call then throws during start-up.
        JsonObject config = gson.fromJson(new InputStreamReader(getResources().openRawResource(R.raw.config)), JsonObject.class);
        channel = config.get("channel").getAsString();
        rewardSize = config.get("rewardSize").getAsInt();
        newAdData = gson.fromJson(config.get("adData"), NewAdData.class);
        promoteWebData = gson.fromJson(config.get("promoteWebData"), PromoteWebData.class);
    }

    public int getRewardSize() {
        return rewardSize;
    }

    public PromoteWebData getPromoteWebData() {
        return promoteWebData;
    }

    public boolean isShowAd(String placement) {
        // False when the config had no adData; otherwise true only for placement names listed
        // there, matched with String.equals.
        return newAdData != null && newAdData.placements.contains(placement);
    }
}
