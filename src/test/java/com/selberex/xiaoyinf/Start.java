/*
 * Test helpers and a runnable walkthrough under Robolectric. serve starts the local ad server once
 * per JVM and points api.host at it. launch builds the package's launcher activity through its
 * full lifecycle. run taps the views named in the clicks property one by one and, after each step,
 * prints the view tree, showing dialogs and started activities.
 */
package com.selberex.xiaoyinf;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.sun.net.httpserver.*;
import com.youth.banner.*;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.*;

import adserver.AdServer;

/** The start (see README): prints the launcher activity's screen after each tap. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Static, so every later test in the same JVM reuses this server and its port.
     */
    private static HttpServer server;

    static void serve() throws Exception {
        // Port 0 lets the system pick a free port, which the next line reads back.
        if (server == null) server = AdServer.start(0);
        System.setProperty("api.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    static Activity launch() throws Exception {
        // The launcher class comes from the manifest, so neither run nor GuideActivityTest names
        // it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.selberex.xiaoyinf");
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        serve();
        Activity activity = launch();
        // The leading comma makes the first entry empty, so the screen prints once before any tap;
        // clicks=btn_next,img_red gives three passes.
        for (String id : ("," + System.getProperty("clicks", "")).split(",")) {
            if (!id.isEmpty()) activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
            // Each pass advances the main looper by 100 ms sixty times with 20 ms real sleeps, six
            // seconds of app time, so timers and network replies can land.
            for (int t = 0; t < 60; t++, Thread.sleep(20)) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("== " + activity.getLocalClassName() + " " + id);
            print(activity.findViewById(android.R.id.content), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) System.out.println("dialog " + dialog.getClass().getSimpleName());
            // Drains every started intent, so the next pass lists only new starts.
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) System.out.println("started " + next.getComponent().getShortClassName());
        }
    }

    private static void print(View view, String indent) {
        // The resource the background was created from, or 0 when there is no background or it is
        // unknown.
        int bg = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        if (view.getId() > 0) System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                + (bg > 0 ? " bg=" + view.getResources().getResourceEntryName(bg) : "") + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view instanceof Banner ? " items=" + ((Banner) view).getRealCount() : ""));
        // Banners and the video view are printed but not descended into, which keeps their inner
        // views out of the output.
        if (view instanceof ViewGroup && !(view instanceof Banner) && view.getId() != R.id.video_view) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
