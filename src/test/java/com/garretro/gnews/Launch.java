/*
 * Mimics the Android back stack with a deque of activity controllers. launch pushes Splash and
 * then clicks the requested views one at a time. After each step, settle pumps the main looper,
 * runs the services the app started, and pushes the activities it started. dropFinished pops
 * finished activities and delivers results to the screen beneath. The shared shots counter numbers
 * every screenshot, so the files in target/screens follow the order in which screens appeared.
 */
package com.garretro.gnews;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import gnews.server.NewsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a device would, with the news backend stand-in of stubs/server
 * in-process. It starts Splash, delivers each activity and service start that the app asks for,
 * clicks the views named in -Dclicks=a,b,... on the screen shown, and writes a PNG of every
 * screen shown to target/screens/, printing its name and visible texts.
 * Run: mvn -B test -Dtest=Launch [-Dclicks=start] [-Dtwitter.user=name]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class Launch {
    /**
     * Live screens with the top first. dropFinished never pops the last one, because it stops at
     * size one.
     */
    private final Deque<Screen> screens = new ArrayDeque<>();
    private final File dir = new File("target/screens");
    /**
     * Counts saved screenshots so file names sort in capture order; the third shot, of Splash,
     * becomes 03-Splash.png.
     */
    private int shots;

    /**
     * One pushed activity with the request code it was started with. Negative codes, such as
     * Splash's -1, mean no result is delivered back.
     */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    @Test
    public void launch() throws Exception {
        dir.mkdirs();
        NewsServer.start(8089);
        try {
            // Splash gets -1, so no result is ever delivered from it.
            screens.push(new Screen(Robolectric.buildActivity(Splash.class, new Intent()).setup(), -1));
            shoot();
            settle();
            // Each id is resolved on whichever screen is on top at that moment, so later ids can
            // target screens opened by earlier clicks. Blank entries, including the default empty
            // property, are skipped.
            for (String id : System.getProperty("clicks", "").split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                Activity top = screens.peek().controller.get();
                // getIdentifier returns 0 for an unknown name, which is handled like a missing
                // view.
                int viewId = top.getResources().getIdentifier(id.trim(), "id", top.getPackageName());
                View view = viewId == 0 ? null : top.getWindow().getDecorView().findViewById(viewId);
                if (view == null) {
                    System.out.println("No view '" + id + "' on " + top.getClass().getSimpleName());
                    // The remaining ids are abandoned at the first one not found on the top
                    // screen.
                    break;
                }
                System.out.println("Click '" + id + "'");
                view.performClick();
                settle();
            }
        } finally {
            // In finally, so the server is stopped even when a step throws.
            NewsServer.stop();
        }
    }

    /**
     * Runs the main looper until the app has been quiet for a while, starting what it asks for
     * and photographing each screen that comes to the front.
     */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long quietSince = System.currentTimeMillis();
        // Longer than Splash's three seconds, so its start of the next screen is waited for.
        while (System.currentTimeMillis() - quietSince < 4000) {
            // Runs all queued main-thread work, then sleeps briefly so work on other threads has
            // time to post back.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            boolean changed = false;
            Intent service;
            // Each started service is run synchronously by startService, and any start restarts
            // the quiet period.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
                changed = true;
            }
            ShadowActivity.IntentForResult next;
            // For each activity start, the current top is paused and stopped unless it is
            // finishing. The new activity is then built to resumed state on top with its request
            // code.
            while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
                Activity top = screens.peek().controller.get();
                // A finishing top is left for dropFinished, which pauses, stops and destroys it.
                if (!top.isFinishing()) {
                    screens.peek().controller.pause().stop();
                }
                Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
                screens.push(new Screen(Robolectric.buildActivity(type, next.intent).setup(), next.requestCode));
                changed = true;
            }
            // Clears the record of plain activity starts, which settle never reads.
            shadowOf(app).clearNextStartedActivities();
            changed |= dropFinished();
            // Any start or pop restarts the 4-second window, so settle returns only after 4 s with
            // no starts or finishes.
            if (changed) {
                quietSince = System.currentTimeMillis();
            }
        }
        // Once the app is quiet, photographs the top screen and then the latest dialog if one is
        // showing.
        shoot();
        shoot(ShadowDialog.getLatestDialog());
    }

    /**
     * Runs the service named by the intent's component.
     */
    private void startService(Intent intent) throws Exception {
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        System.out.println("Service " + type.getSimpleName());
        // An IntentService is created, handles the intent, and is destroyed. Other services are
        // created and sent one start command with start id 1.
        if (IntentService.class.isAssignableFrom(type)) {
            Robolectric.buildIntentService(type.asSubclass(IntentService.class), intent).create().handleIntent().destroy();
        } else {
            Robolectric.buildService(type.asSubclass(Service.class), intent).create().startCommand(0, 1);
        }
    }

    /**
     * Destroys finished activities, hands a result to the screen below and resumes it.
     */
    private boolean dropFinished() {
        boolean dropped = false;
        // Loops so a chain of finishing screens unwinds in one call; a screen that finishes in
        // onActivityResult is popped on the next pass.
        while (screens.size() > 1 && screens.peek().controller.get().isFinishing()) {
            Screen done = screens.pop();
            // The result code and data are read from the finished activity's shadow.
            ShadowActivity shadow = shadowOf(done.controller.get());
            done.controller.pause().stop().destroy();
            Screen below = screens.peek();
            // Results go only to screens started for a result, identified by a non-negative
            // request code.
            if (done.requestCode >= 0) {
                shadowOf(below.controller.get()).callOnActivityResult(done.requestCode, shadow.getResultCode(), shadow.getResultIntent());
            }
            // A screen below that is itself finishing is not resumed; the next loop pass pops it.
            if (!below.controller.get().isFinishing()) {
                below.controller.restart().resume();
            }
            dropped = true;
        }
        return dropped;
    }

    private void shoot() throws Exception {
        Activity activity = screens.peek().controller.get();
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    private void shoot(Dialog dialog) throws Exception {
        if (dialog != null && dialog.isShowing()) {
            save("Dialog", dialog.getWindow().getDecorView());
        }
    }

    private void save(String name, View root) throws Exception {
        shots++;
        // Each side is at least 1 pixel because createBitmap rejects zero sizes, which a view that
        // has not been laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Two-digit shot number first, for example 07-Dialog.png, so the files list in capture
        // order.
        File file = new File(dir, String.format("%02d-%s.png", shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + name + " (" + file + "): " + texts);
    }

    private void collectTexts(View view, List<String> texts) {
        // A hidden view and everything under it are skipped, so only visible text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
