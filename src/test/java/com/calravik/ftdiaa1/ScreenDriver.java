/*
 * Tests and a runner call launch or start to open a screen, then perform for each step. Each entry
 * point clears outside and ends in follow, which drains the intents Robolectric recorded, pushes
 * this app's screens and pops the finishing ones, so activity is the top screen afterwards.
 * Robolectric's main looper is paused, so settle and await run it in turns with real-time sleeps,
 * which gives worker threads time to post their results. find, texts and screenshot read the
 * screen that activity names.
 */
package com.calravik.ftdiaa1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Drives the app under Robolectric as a player does: starts the launcher, presses views by id
 * name, presses list rows, taps views, answers dialogs, and keeps the screens it starts as a back
 * stack: a new screen pauses and stops the one it covers; a finishing screen is closed and the one
 * under it comes back.
 * Used by the start runner and by the tests.
 */
public class ScreenDriver {

    /** The screen shown: the top of the back stack, or null once the last screen has closed. */
    public Activity activity;
    /** The intents of the last step or start that name no screen of this app; not followed. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The head of the deque is the top screen: push and peek both work at the head.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /** Starts the manifest's launcher activity. */
    public Activity launch() {
        // The package manager's launch intent for this app names the manifest's launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(launch);
    }

    /** Starts a screen of the app over the one shown, as startActivity does, and follows it. */
    public Activity start(Intent intent) {
        // outside holds only the intents of this call.
        outside.clear();
        push(intent);
        follow();
        return activity;
    }

    /** Performs one runner step (see GameRunner) and follows the screens it opens or closes. */
    public void perform(String step) {
        outside.clear();
        // Steps are split on ':', so "tap:bgImage:0.5:0.25" gives the verb, the view id name and
        // two fractions, while a bare id name such as "start" falls through to a click.
        String[] p = step.split(":");
        if (p[0].equals("back")) {
            activity.onBackPressed();
        } else if (p[0].equals("wait")) {
            // Sleeps the same time in real time and then moves the looper's clock by it, so both
            // threads and delayed posts get the wait.
            pause(Long.parseLong(p[1]));
            shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(p[1]), TimeUnit.MILLISECONDS);
        } else if (p[0].equals("dialog")) {
            // Any word other than positive or negative picks the neutral button.
            int which = p[1].equals("positive") ? AlertDialog.BUTTON_POSITIVE
                    : p[1].equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        } else if (p[0].equals("item")) {
            AdapterView<?> list = (AdapterView<?>) find(p[1]);
            int position = Integer.parseInt(p[2]);
            // The row passed to the click is built new by the adapter, not taken from the shown
            // list.
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        } else if (p[0].equals("tap")) {
            View view = find(p[1]);
            // The fractions are scaled by the view's size in pixels; 0.5 on a 640 px wide view is
            // x = 320.
            float x = view.getWidth() * Float.parseFloat(p[2]);
            float y = view.getHeight() * Float.parseFloat(p[3]);
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event follows the down by 50 ms at the same point.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            // Moves looper time 400 ms ahead so work posted with a delay after the touch runs
            // within this step.
            shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        } else {
            find(step).performClick();
        }
        // settle comes before follow so screens started by posted work are found too.
        settle();
        follow();
    }

    /** Creates and resumes the screen of intent over the shown one, which is paused and stopped. */
    private void push(Intent intent) {
        // The covered screen pauses before the new one is created and stops after it is set up, in
        // the order Android uses.
        ActivityController<? extends Activity> covered = screens.peek();
        if (covered != null) {
            covered.pause();
        }
        try {
            // The intent must name an explicit component; its class is loaded by name.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup creates, starts and resumes the new screen.
            screens.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (covered != null) {
            covered.stop();
        }
        activity = screens.peek().get();
        // Lets the new screen's posted work run before the caller reads it.
        settle();
    }

    /**
     * Starts the app's screens that were asked for, in their order, and keeps the other intents in
     * outside; then closes the finishing screens and resumes the one under them (none left: activity
     * is null, the game closed).
     */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity hands back the most recent intent first, so adding each one at
        // index 0 restores the order in which they were started.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        for (Intent next : started) {
            // Only explicit intents for this package open screens; the rest go to outside.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                push(next);
            } else {
                outside.add(next);
            }
        }
        boolean topClosed = false;
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> screen = it.next();
            // Every finishing screen is removed, not only the top one, but only the shown one is
            // paused and stopped first, because push already paused and stopped those under it.
            if (screen.get().isFinishing()) {
                if (screen.get() == activity) {
                    screen.pause().stop();
                    topClosed = true;
                }
                screen.destroy();
                it.remove();
            }
        }
        // An empty stack leaves activity null.
        activity = screens.isEmpty() ? null : screens.peek().get();
        if (topClosed && activity != null) {
            // The uncovered screen is restarted and resumed. follow then runs again, because
            // resuming may start or finish more screens.
            screens.peek().restart().resume().topActivityResumed(true);
            settle();
            follow();
        }
    }

    public View find(String idName) {
        // getIdentifier gives 0 for an unknown name. Both that case and a view missing from this
        // screen throw, naming the screen, so a wrong step fails at once.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view '" + idName + "' on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Lets posted work, worker threads and image loads finish. */
    public void settle() {
        // Ten rounds of idle and a 50 ms sleep take about half a second of real time. The last
        // idle runs what was posted during the final sleep.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for at most timeoutMs of real time; returns
     * whether it holds.
     */
    public static boolean await(java.util.function.BooleanSupplier condition, long timeoutMs) {
        // The condition is checked after each idle, so it is tried at least once even with a
        // timeout of 0.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            pause(20);
        }
    }

    /** Waits in real time, for worker threads (SystemClock.sleep only moves the emulated clock). */
    public static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the thread's interrupt flag set for the caller.
            Thread.currentThread().interrupt();
        }
    }

    /** The dialog on top, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, and only a showing one counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The visible texts of the screen and of a dialog on top, one "id: text" a line. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        // The decor view covers the whole window, not only the content.
        collect(activity.getWindow().getDecorView(), "", sb);
        if (dialog() != null) {
            sb.append("[dialog]\n");
            collect(dialog().getWindow().getDecorView(), "  ", sb);
        }
        return sb.toString();
    }

    public void screenshot(File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a width or height of 0, so a view not yet laid out still
        // gives a 1 x 1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, String indent, StringBuilder sb) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            // A text view with no id gets an empty name before the colon.
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException noName) {
                    // a view without a named id
                }
            }
            sb.append(indent).append(id).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                // Rows get "[position] " with their adapter position, the first visible position
                // plus the child index; the second child when position 4 is first becomes "[5] ".
                collect(list.getChildAt(i), indent + "[" + (list.getFirstVisiblePosition() + i) + "] ", sb);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), indent, sb);
            }
        }
    }
}
