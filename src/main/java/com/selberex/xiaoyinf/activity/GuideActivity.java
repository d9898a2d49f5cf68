/*
 * Runs a guide screen that gates entry to MainActivity behind up to three rewarded-video views per
 * day. setData loads two ad lists from the same endpoint (type 1 fills the top banner, type 2
 * opens one random popup ad) and loops a bundled video. It then derives the remaining view count
 * from three per-day date keys in SPUtils. The next button drives showReward, whose onClose
 * callback spends one count, writes today's date to the next key, refreshes the three markers and
 * opens MainActivity at zero. The fields times and isReward carry that state between the ad
 * callbacks, onResume and the click handlers.
 */
package com.selberex.xiaoyinf.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATAdInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.Gson;
import com.hfd.common.CApplication;
import com.hfd.common.ad.myinterface.RewardVideoExListener;
import com.hfd.common.ad.util.RewardVideoAdUtil;
import com.hfd.common.ad.util.WebAdUtil;
import com.hfd.common.base.BaseActivity;
import com.hfd.common.net.ConvertUtil;
import com.hfd.common.net.GenericsCallback;
import com.hfd.common.net.HttpBuilder;
import com.hfd.common.net.JsonGenericsSerializator;
import com.hfd.common.util.DateUtil;
import com.hfd.common.util.PackageUtils;
import com.hfd.common.util.SPUtils;
import com.hfd.common.util.ToastUtil;
import com.kongzue.dialogx.dialogs.PopTip;
import com.selberex.xiaoyinf.R;
import com.selberex.xiaoyinf.adapter.ImageAdapter;
import com.selberex.xiaoyinf.adapter.ImageAdapter2;
import com.selberex.xiaoyinf.dialog.InsertAdDialog;
import com.selberex.xiaoyinf.dialog.QuitDialog;
import com.selberex.xiaoyinf.dialog.TicketDialog;
import com.selberex.xiaoyinf.model.myad.MyAdData;
import com.selberex.xiaoyinf.model.myad.MyAdModel;
import com.selberex.xiaoyinf.myinterface.AppInsertAdListener;
import com.selberex.xiaoyinf.myinterface.ImageBannerListener;
import com.selberex.xiaoyinf.myinterface.ImageBannerListener2;
import com.selberex.xiaoyinf.util.AnimationUtil;
import com.selberex.xiaoyinf.util.ToastUtil2;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;

public class GuideActivity extends BaseActivity {
    private QuitDialog quitDialog;
    private Banner mBanner, mBannerRed;
    private ExoPlayer mPlayer;
    private StyledPlayerView mVideoView;
    private Button btn18, btnNext;
    private View v1, v2, v3;
    private WebView webView;
    /**
     * Starts true so onResume shows nothing before any ad. showReward sets it false, and only
     * onReward sets it back to true, so onClose counts a view only when the reward was granted.
     */
    private boolean isReward = true;
    private boolean is18 = false;
    /**
     * Rewarded views still needed today, kept in the range 0 to 3 by setData and onClose.
     */
    private int times = 3;
    /**
     * Holds the handler and runnable of the repeating tip, so onClose can cancel the same runnable
     * that showDialog() posted.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Double-press state for onBackPressed: whether a first press was seen and when it happened,
     * in epoch milliseconds.
     */
    private boolean isBackPressedOnce = false;
    private long lastBackPressedTime = 0;
    private static final long DOUBLE_CLICK_TIME_DELTA = 2000;//设置双击退出的时间间隔为2000毫秒

    @Override
    protected String getPlacementName() {
        return "热启动开屏1";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_guide;
    }

    @Override
    protected void setView() {
        btn18 = fvbi(R.id.btn_18);
        webView = fvbi(R.id.webview);
        btnNext = fvbi(R.id.btn_next);
        mBanner = fvbi(R.id.banner);
        v1 = fvbi(R.id.v_1);
        v2 = fvbi(R.id.v_2);
        v3 = fvbi(R.id.v_3);
        mBannerRed = fvbi(R.id.img_red);
        mVideoView = fvbi(R.id.video_view);
        ImageView img = findViewById(R.id.img_hand);
        AnimationUtil.startScaleAnimation(img);
    }


    @Override
    protected void setData() {
        // This value is replaced a few lines below by the count derived from today's stored dates.
        times = CApplication.getInstance().getRewardSize();
        // Each ad download click first stores the url in downloadUrl. It then calls showDownload
        // only when write-storage permission is already granted; otherwise it asks for it with
        // request code 1.
        quitDialog = new QuitDialog(mContext, new ImageBannerListener2() {
            @Override
            public void click(String url) {
                downloadUrl = url;
                if (ContextCompat.checkSelfPermission(GuideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授予权限，请求权限
                    ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                    showDownload();
                }
            }
        });
        // For example, if two of the three date keys hold today's date, times becomes 3 - 2 = 1,
        // and setRedViews marks two markers as done.
        times = 3 - getRewardTimes();
        setRedViews();

        //请求
        getMyAd();
        // Both ad requests start before the player is built. Their responses arrive asynchronously
        // and only touch the banner and the dialog, so the order does not matter for playback.
        getMyAd2();
        // 创建ExoPlayer实例
        mPlayer = new ExoPlayer.Builder(getApplication()).build();
        //将播放实例 绑定到播放视图控件
        mVideoView.setPlayer(mPlayer);
        // 隐藏视频控制面板
        mVideoView.setControllerAutoShow(false);
        mVideoView.setUseController(false);
        mVideoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
        // 绑定视频播放实例监听
        mPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        // The listener only logs state and play/pause changes; playback does not depend on it.
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        Log.e("video", "STATE_BUFFERING");
                        break;
                    case Player.STATE_READY:
                        Log.e("video", "STATE_READY");
                        break;
                    case Player.STATE_ENDED:
                        Log.e("video", "STATE_ENDED");
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    Log.e("video", "play");
                } else {
                    Log.e("video", "pause");
                }
            }
        });
        playVideo();
        initRed();
    }

    /**
     * Fills the second banner with four fixed local images. The size check is always true for this
     * fixed list.
     */
    private void initRed() {
        List<Integer> listImgs = new ArrayList<>();
        listImgs.add(R.mipmap.icon_book_1_bg);
        listImgs.add(R.mipmap.icon_book_2_bg);
        listImgs.add(R.mipmap.icon_book_3_bg);
        listImgs.add(R.mipmap.icon_book_4_bg);
        if (listImgs.size() > 0) {
            ImageAdapter2 adapter = new ImageAdapter2(mContext, listImgs, new ImageBannerListener() {
                @Override
                public void click(int position) {
                    // A click does nothing while newAdData is null. When getHbgg() returns 1, the
                    // click opens ShareActivity at once; for any other value it opens only after
                    // all of today's views are done (times == 0). The ll_red click below applies
                    // the same rule.
                    if (CApplication.getInstance().newAdData != null) {
                        if (CApplication.getInstance().newAdData.getHbgg() == 1) {
                            toClass(ShareActivity.class);
                        } else {
                            if (times == 0) {
                                toClass(ShareActivity.class);
                            }
                        }
                    }
                }
            });
            mBannerRed.setAdapter(adapter);
            // 设置自动播放
            mBannerRed.isAutoLoop(true);
            mBannerRed.start();
        }
    }

    /**
     * The media item is set and prepared only when the player is not already loading, so a second
     * call does not reset the source. play() runs in either case.
     */
    private void playVideo() {
        // 创建视频源
        if (!mPlayer.isLoading()) {
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video1));
            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare();
        }
        mPlayer.play();
    }

    @Override
    protected void setClick() {
        fvbi(R.id.ll_red).setOnClickListener(v -> {
            if (CApplication.getInstance().newAdData != null) {
                if (CApplication.getInstance().newAdData.getHbgg() == 1) {
                    toClass(ShareActivity.class);
                } else {
                    if (times == 0) {
                        toClass(ShareActivity.class);
                    }
                }
            }
        });
        // Clicking this button only switches the two buttons' colours and backgrounds to the
        // chosen state, once. The flag is never read to gate navigation.
        btn18.setOnClickListener(v -> {
            if (!is18) {
                is18 = true;
                btn18.setTextColor(0xffe87f45);
                btnNext.setTextColor(0xffffffff);
                btn18.setBackgroundResource(R.drawable.btn_guide_normal_bg);
                btnNext.setBackgroundResource(R.drawable.btn_guide_check_bg);
            }
        });

        // Three views already recorded today lets the user through at once. Otherwise a positive
        // remaining count starts an ad; a count of zero also goes straight to MainActivity. The
        // styling below runs after any of these branches, even after finish().
        btnNext.setOnClickListener(v -> {
            if (getRewardTimes() == 3) {
                toClass(MainActivity.class);
                finish();
            } else {
                if (times > 0) {
                    showReward();
                } else {
                    toClass(MainActivity.class);
                    finish();
                }
            }
            is18 = true;
            btn18.setTextColor(0xffe87f45);
            btnNext.setTextColor(0xffffffff);
            btn18.setBackgroundResource(R.drawable.btn_guide_normal_bg);
            btnNext.setBackgroundResource(R.drawable.btn_guide_check_bg);
        });
    }

    /// 0 1 2 3
    //3次 2次 1次 0
    private void setRedViews() {
        // The case number is the count of unfinished views: 3 shows all markers plain, and each
        // lower number checks one more marker from v1 onward. Values outside 0 to 3 leave the
        // backgrounds unchanged.
        switch (times) {
            case 0:
                v1.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                v2.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                v3.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                break;
            case 1:
                v1.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                v2.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                v3.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                break;
            case 2:
                v1.setBackgroundResource(R.mipmap.icon_red_package_check_bg);
                v2.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                v3.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                break;
            case 3:
                v1.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                v2.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                v3.setBackgroundResource(R.mipmap.icon_red_package_normal_bg);
                break;
        }
    }

    /**
     * Counts the keys toaday1 to toaday3 whose stored value equals today's yyyy-MM-dd date, giving
     * a result from 0 to 3. Dates from earlier days do not match, so the count resets each new day
     * without any clearing step. A missing key reads as the empty default, which never matches a
     * date.
     */
    public int getRewardTimes() {
        // 获取保存的日期
        String savedDate1 = SPUtils.getParam("toaday1", "").toString();
        String savedDate2 = SPUtils.getParam("toaday2", "").toString();
        String savedDate3 = SPUtils.getParam("toaday3", "").toString();
        // 比较保存的日期和当前日期
        int times1 = 0;
        boolean isSameDay = DateUtil.getCurrentDate("yyyy-MM-dd").equals(savedDate1);
        if (isSameDay) {
            // 日期相同
            times1++;
        }
        boolean isSameDay2 = DateUtil.getCurrentDate("yyyy-MM-dd").equals(savedDate2);
        // 处理结果
        if (isSameDay2) {
            // 日期相同
            times1++;
        }
        boolean isSameDay3 = DateUtil.getCurrentDate("yyyy-MM-dd").equals(savedDate3);
        // 处理结果
        if (isSameDay3) {
            // 日期相同
            times1++;
        }
        return times1;
    }

    /**
     * 显示互动广告
     */
    private void showTicketDialog() {
        // Closing this dialog requests another popup ad through getMyAd2. The download callback is
        // empty.
        TicketDialog ticketDialog = new TicketDialog(mContext, new AppInsertAdListener() {

            @Override
            public void download(String url) {

            }

            @Override
            public void close() {
                getMyAd2();
            }
        });
        ticketDialog.show();
        // The dialog dismisses itself 2000 ms after it is shown, whether or not the user acted.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ticketDialog.dismiss();
            }
        }, 2000);
    }

    /**
     * Shows a tip with an orange background that hides after 1500 ms. This one-argument overload
     * is separate from the two-argument loading dialog used around the network calls.
     */
    private void showDialog(String content) {
        PopTip popTip = new PopTip(content);
        popTip.setBackgroundColor(0xfff1a341);
        popTip.setIconResId(R.mipmap.icon_www_tips);
        popTip.setRadius(50F);
        popTip.show();
        popTip.autoDismiss(1500);
    }

    /**
     * 获取弹窗广告
     */
    private void getMyAd2() {
        // The request body is JSON with the package name and type 2, which gets the popup ad list;
        // getMyAd sends type 1 for the banner.
        Map map = new HashMap<>();
        map.put("packageName", CApplication.getInstance().packageName);
        map.put("type", 2);
        String json = new Gson().toJson(map);
        HttpBuilder.postStringBuilder("https://ads.example/yg-api/common/adShow/getAdvertiseList").content(json).build().execute(new GenericsCallback<MyAdModel>(new JsonGenericsSerializator()) {
            @Override
            public void onResponse(MyAdModel response, int id) {
                List<MyAdData> list = new ConvertUtil<MyAdData>(mContext).convert(response);
                if (list != null && list.size() > 0) {
                    // One entry is chosen at random. For example, with 4 entries nextInt(4)
                    // returns 0 to 3, so each entry can appear.
                    Random random = new Random();
                    int randomIndex = random.nextInt(list.size());
                    InsertAdDialog myAdDialog = new InsertAdDialog(mContext, list.get(randomIndex), new AppInsertAdListener() {
                        @Override
                        public void download(String url) {
                            downloadUrl = url;
                            if (ContextCompat.checkSelfPermission(GuideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // 如果没有授予权限，请求权限
                                ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                showDownload();
                            }

                        }

                        @Override
                        public void close() {

                        }
                    });
                    myAdDialog.show();
                }
            }

            // A failed popup request is ignored, and no dialog appears.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        });
    }

    /**
     * 加载轮播图
     */
    private void getMyAd() {
        // The loading dialog opened here is closed in both onError and onResponse, so it does not
        // stay open after the request ends.
        showDialog("提示", "获取信息中，请稍后...");
        Map map = new HashMap<>();
        map.put("packageName", CApplication.getInstance().packageName);
        map.put("type", 1);
        String json = new Gson().toJson(map);
        HttpBuilder.postStringBuilder("https://ads.example/yg-api/common/adShow/getAdvertiseList").content(json).build().execute(new GenericsCallback<MyAdModel>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismiss();
            }

            @Override
            public void onResponse(MyAdModel response, int id) {
                dismiss();
                List<MyAdData> list = new ConvertUtil<MyAdData>(mContext).convert(response);
                // The banner is set only when the converted list has entries. An empty or null
                // list leaves the banner without an adapter.
                if (list != null && list.size() > 0) {
                    ImageAdapter adapter = new ImageAdapter(mContext, list, new ImageBannerListener2() {
                        @Override
                        public void click(String data) {
                            downloadUrl = data;
                            if (ContextCompat.checkSelfPermission(GuideActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // 如果没有授予权限，请求权限
                                ActivityCompat.requestPermissions(GuideActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            } else {
                                showDownload();
                            }
                        }
                    });
                    mBanner.setAdapter(adapter);
                    // 设置自动播放
                    mBanner.isAutoLoop(true);
                    mBanner.start();
                }
            }
        });
    }


    /**
     * Posts a runnable that shows the reminder tip and posts itself again, so the tip repeats
     * every 2000 ms until onClose removes it. Each call replaces the handler and runnable fields.
     */
    private void showDialog() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                showDialog("按照提示完成任务，用心体验，即可领取福利哦！");
                handler.postDelayed(this, 2000);
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * 展示视频
     */
    private void showReward() {
        // When isShowAd reports no rewarded ad for this placement, the user is sent on to
        // MainActivity without watching.
        if (!CApplication.getInstance().isShowAd("激励视频")) {
            toClass(MainActivity.class);
            finish();
            return;
        }
        // Cleared before loading, so a failed load or an ad closed without a reward leaves it
        // false, and onResume shows the reminder again.
        isReward = false;
        showDialog("提示", "获取资源中，请稍后...");
        RewardVideoAdUtil.getInstance().loadAd("激励视频", mContext, new RewardVideoExListener() {
            @Override
            public void onRewardFailed(ATAdInfo info) {
                dismiss();
                ToastUtil.showShortToast("还需观看" + times + "次视频,继续加油哦！");
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                dismiss();
                // The reminder loop starts only after a successful load, which is why onClose must
                // cancel it.
                RewardVideoAdUtil.getInstance().showAd(GuideActivity.this);
                showDialog();
            }

            @Override
            public void onReward(ATAdInfo info) {
                isReward = true;
            }

            @Override
            public void onClose(ATAdInfo info) {
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                // Example: with times at 3, a rewarded close makes it 2 and stores today under
                // toaday1. A third close makes it 0, stores toaday3 and leaves for MainActivity.
                // The key index 3 - times keeps getRewardTimes in step with the count.
                if (isReward) {
                    times -= 1;
                    SPUtils.setParam("toaday" + (3 - times), DateUtil.getCurrentDate("yyyy-MM-dd"));
                    setRedViews();
                    if (times == 0) {
                        toClass(MainActivity.class);
                        finish();
                    }
                }
                // The remaining-count toast is shown after every close, including one without a
                // reward and the one that has just finished the activity.
                ToastUtil.showShortToast("还需观看" + times + "次视频,继续加油哦！");
            }
        });
    }


    /**
     * Releasing the player here ensures it is released once the activity is destroyed.
     */
    protected void onDestroy() {
        super.onDestroy();
        stopVideo();
    }

    /**
     * 停止播放视频
     */
    private void stopVideo() {
        // The null check covers destruction before setData has built the player.
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.release();
        }

    }

    public void onResume() {
        super.onResume();
        // isReward is false only between showReward and a granted reward, so this reminder appears
        // on return from an ad that gave no reward.
        if (!isReward) {
            ToastUtil2.showDialog(mContext, "还需观看" + times + "次视频,继续加油哦！");
        }
        // The web view is set up again on every resume when promote web data exists, using the put
        // link from that data.
        if (CApplication.getInstance().getPromoteWebData() != null) {
            WebAdUtil.getInstance().initWebView(webView, mContext, new DisplayMetrics(), CApplication.getInstance().getPromoteWebData().getPutLink(), getString(com.hfd.common.R.string.app_id), CApplication.getInstance().channel, PackageUtils.getAppname(mContext));
        }
    }


    @Override
    public void onBackPressed() {
        // The system back action is never called here, so back alone never closes the screen. A
        // second press within 2000 ms of the first opens the quit dialog. A slower second press
        // only clears the flag, and the next press starts a new timing. After the dialog opens the
        // flag stays set, so timing still counts from the first press.
        if (!isBackPressedOnce) {
            //第一次点击返回键
            lastBackPressedTime = System.currentTimeMillis();
            isBackPressedOnce = true;
        } else {
            //第二次点击返回键
            if (System.currentTimeMillis() - lastBackPressedTime <= DOUBLE_CLICK_TIME_DELTA) {
                //双击事件
                quitDialog.show();
            } else {
                //两次点击时间间隔大于设定的时间间隔，重新计时
                isBackPressedOnce = false;
            }
        }
    }


}
