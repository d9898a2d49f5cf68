/*
 * Robolectric tests of the launcher screen run against the local ad server. They check the video
 * and pulse at launch, banner and popup ads with their downloads, and the age buttons. They also
 * check rewarded views counted per day in toaday1 to toaday3, red packages opening the share
 * screen, the promote web view and the double-back quit dialog. Each test starts the server and
 * sets the reward ad mode to REWARD before launching. Network replies are awaited by idling the
 * main looper.
 */
package com.selberex.xiaoyinf;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.pm.*;
import android.net.*;
import android.view.*;
import android.view.animation.*;
import android.webkit.*;
import android.widget.*;

import com.anythink.rewardvideo.api.*;
import com.google.android.exoplayer2.*;
import com.google.android.exoplayer2.ui.*;
import com.google.gson.*;
import com.hfd.common.*;
import com.hfd.common.util.*;
import com.selberex.xiaoyinf.activity.*;
import com.selberex.xiaoyinf.dialog.*;
import com.youth.banner.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;
import java.util.function.*;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * TODAY uses the same pattern and locale as the app's stamps, so a slot holding it counts as a
     * view made today. LEFT_3 is the message expected while no view has counted.
     */
    private static final String TODAY = DateUtil.getCurrentDate("yyyy-MM-dd"), LEFT_3 = "还需观看3次视频,继续加油哦！";
    private GuideActivity activity;

    @Before
    public void serve() throws Exception {
        Start.serve();
        // Two tests switch this mode afterwards, to NO_REWARD or LOAD_FAIL, before tapping next.
        ATRewardVideoAd.mode = ATRewardVideoAd.REWARD;
    }

    private void launch(String... slots) throws Exception {
        // Preset stamps fill toaday1, toaday2 and so on in order: launch(TODAY, older day) stores
        // today in slot 1 and a past day in slot 2, which the first test expects to light one
        // package.
        for (int i = 0; i < slots.length; i++) SPUtils.setParam("toaday" + (i + 1), slots[i]);
        activity = (GuideActivity) Start.launch();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper up to 100 times with 50 ms real sleeps, about five seconds, so
        // replies from OkHttp's thread get posted and run; it fails if the condition is still
        // false.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++, Thread.sleep(50)) shadowOf(getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idleFor(long ms) {
        // Moves the looper clock forward and runs delayed tasks that fall due, without waiting in
        // real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Dialog shown(Class<?> type) {
        // Returns the first still-showing dialog of the type among those Robolectric recorded, or
        // null.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        return null;
    }

    private void assertLit(int lit) {
        int[] ids = {R.id.v_1, R.id.v_2, R.id.v_3};
        // Package i counts as lit when its background came from the check image: assertLit(2)
        // wants v_1 and v_2 checked and v_3 normal.
        for (int i = 0; i < 3; i++) assertEquals(i < lit ? R.mipmap.icon_red_package_check_bg : R.mipmap.icon_red_package_normal_bg, shadowOf(activity.findViewById(ids[i]).getBackground()).getCreatedFromResId());
    }

    private String started() {
        // Pops the next started intent, so two calls read two separate starts; with none left,
        // getComponent is called on null and throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private void tap(int id) {
        View view = activity.findViewById(id);
        // A banner is tapped through its first page view, the first child of the RecyclerView
        // inside its ViewPager2.
        if (view instanceof Banner) view = ((ViewGroup) ((Banner) view).getViewPager2().getChildAt(0)).getChildAt(0);
        view.performClick();
    }

    private void assertDownloads(String url) {
        ShadowDownloadManager downloads = shadowOf(activity.getSystemService(DownloadManager.class));
        // Exactly one request, so a second download enqueued by the same action fails the test.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(url, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void launcherOpensGuideWithLoopingVideoPulseAndTodaysViews() throws Exception {
        launch(TODAY, "2020-01-01");
        StyledPlayerView video = activity.findViewById(R.id.video_view);
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, video.getResizeMode());
        assertEquals(Player.REPEAT_MODE_ONE, video.getPlayer().getRepeatMode());
        assertTrue(video.getPlayer().getPlayWhenReady());
        assertEquals(Animation.INFINITE, activity.findViewById(R.id.img_hand).getAnimation().getRepeatCount());
        assertLit(1);
    }

    @Test
    public void bannerShowsTheAppsBannerAdsWhoseTapDownloadsAndStaysEmptyWhenTheServerIsDown() throws Exception {
        // Storage is granted up front, so the banner tap downloads at once instead of asking for
        // permission.
        shadowOf(CApplication.getInstance()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        launch();
        Banner banner = activity.findViewById(R.id.banner);
        await(() -> banner.getRealCount() == 2);
        assertNull(shown(ProgressDialog.class));
        tap(R.id.banner);
        assertDownloads("https://ads.example/puzzle.apk");
        // Port 1 refuses connections, so the second launch meets a failed request. It must still
        // close any progress dialog and leave the banner without an adapter. The next test's setup
        // restores the real port through serve.
        System.setProperty("api.host", "http://127.0.0.1:1");
        launch();
        await(() -> shown(ProgressDialog.class) == null);
        assertNull(((Banner) activity.findViewById(R.id.banner)).getAdapter());
    }

    @Test
    public void popupAdAsksForStorageOnATapDownloadsOnlyWhenGrantedAndCloses() throws Exception {
        launch();
        await(() -> shown(InsertAdDialog.class) != null);
        Dialog popup = shown(InsertAdDialog.class);
        popup.findViewById(R.id.img_ad).performClick();
        // The popup tap asks for permission with request code 1, which BaseActivity turns into a
        // download once the grant is fed back below.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertDownloads("https://ads.example/weather.apk");
        popup.findViewById(R.id.btn_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void firstTapOnTheAgeButtonRestylesBothButtons() throws Exception {
        launch();
        Button btn18 = activity.findViewById(R.id.btn_18), next = activity.findViewById(R.id.btn_next);
        // Only the first tap is checked; both the age button and the next button must take new
        // text colors from it.
        btn18.performClick();
        assertEquals(0xffe87f45, btn18.getCurrentTextColor());
        assertEquals(0xffffffff, next.getCurrentTextColor());
    }

    @Test
    public void threeRewardedViewsStampTodayAndOpenMainThenNextOpensMainAtOnceAndRedPackagesOpenShare() throws Exception {
        launch();
        // A one-element array lets the anonymous listener count views added to the window's decor
        // view.
        int[] tips = {0};
        ((ViewGroup) activity.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                tips[0]++;
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Each round taps next and lets the stubbed ad run for 4.5 s of looper time, expecting two
        // more decor children. A further 3 s must add none. Round n must stamp toaday n with today
        // and light n packages; round 2, for example, expects four added views with v_1 and v_2
        // lit.
        for (int done = 1; done <= 3; done++) {
            tap(R.id.btn_next);
            idleFor(4500);
            assertEquals(2 * done, tips[0]);
            idleFor(3000);
            assertEquals(2 * done, tips[0]);
            assertEquals(TODAY, SPUtils.getParam("toaday" + done, ""));
            assertLit(done);
        }
        // After the third counted view, the screen opens MainActivity and finishes itself. A later
        // next tap opens MainActivity straight away, and the red package opens ShareActivity.
        assertEquals(".activity.MainActivity", started());
        assertTrue(activity.isFinishing());
        tap(R.id.btn_next);
        assertEquals(".activity.MainActivity", started());
        tap(R.id.img_red);
        assertEquals(".activity.ShareActivity", started());
    }

    @Test
    public void adClosedWithoutRewardCountsNothingAndAFailedLoadToasts() throws Exception {
        // NO_REWARD closes the ad without a reward, so slot 1 stays empty, and onResume then shows
        // the still-need-three message in an alert.
        ATRewardVideoAd.mode = ATRewardVideoAd.NO_REWARD;
        launch();
        tap(R.id.btn_next);
        idleFor(6000);
        assertEquals("", SPUtils.getParam("toaday1", ""));
        activity.onResume();
        assertEquals(LEFT_3, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // With LOAD_FAIL, the same message arrives as a toast instead, within 100 ms of looper
        // time.
        ATRewardVideoAd.mode = ATRewardVideoAd.LOAD_FAIL;
        ShadowToast.reset();
        tap(R.id.btn_next);
        idleFor(100);
        assertEquals(LEFT_3, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPackagesWaitForTheViewsUnlessHbggIsOneAndNextSkipsAnOffPlacement() throws Exception {
        // Two views today are not enough: neither the red package row nor its image starts an
        // activity.
        launch(TODAY, TODAY);
        tap(R.id.ll_red);
        tap(R.id.img_red);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // hbgg 1 with no placements lets the red package row open ShareActivity at once, and next,
        // whose placement is now off, finishes the screen.
        CApplication.getInstance().newAdData = new Gson().fromJson("{\"hbgg\":1,\"placements\":[]}", NewAdData.class);
        tap(R.id.ll_red);
        assertEquals(".activity.ShareActivity", started());
        tap(R.id.btn_next);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resumeLoadsThePromoteLinkWithAppIdChannelAndName() throws Exception {
        launch();
        WebView web = activity.findViewById(R.id.webview);
        // appId and channel come first, then appName as the percent-encoded app label, all
        // appended to the promote link.
        assertEquals("https://ads.example/promote.html?appId=10001&channel=official&appName=" + Uri.encode("新手引导"), shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void onlyASecondBackWithinTwoSecondsOpensTheQuitDialogWhoseQuitFinishes() throws Exception {
        launch();
        // The first press is followed by 2.1 s of real time. The second and third presses must
        // leave no quit dialog; the fourth opens it, and its banner must fill with two server ads
        // before quit finishes the activity.
        activity.onBackPressed();
        Thread.sleep(2100);
        activity.onBackPressed();
        activity.onBackPressed();
        assertNull(shown(QuitDialog.class));
        activity.onBackPressed();
        Dialog quit = shown(QuitDialog.class);
        await(() -> ((Banner) quit.findViewById(R.id.banner)).getRealCount() == 2);
        quit.findViewById(R.id.btn_quit).performClick();
        assertTrue(activity.isFinishing());
    }
}
