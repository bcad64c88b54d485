package com.calravik.ftdiaa1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the game's stand-in server and the game under Robolectric, its host, the way a device
 * does: the application and the manifest's launcher activity. Not a test: run it with
 * {@code mvn test -Dtest=GameRunner -Dclicks=start,help_ok,item:levels:0}.
 * <p>
 * Each step of {@code -Dclicks} (comma separated) is one of: a view id to press; {@code item:<list
 * id>:<position>} to press a list row; {@code tap:<view id>:<fx>:<fy>} to tap a view at a fraction
 * of its size; {@code dialog:<positive|negative|neutral>} to press a button of the dialog on top;
 * {@code back}; {@code wait:<ms>}. A screen that a step opens is started and followed. After the
 * start and each step the runner prints the visible texts of the screen and of a dialog on top, and
 * writes a PNG screenshot to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-mdpi")
public class GameRunner {

    private Activity activity;
    private int shot;

    @Test
    public void run() throws Exception {
        StandInServer.start(StandInServer.DEFAULT_PORT, new File("stubs/server"));
        try {
            play();
        } finally {
            StandInServer.stop();
        }
    }

    private void play() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        activity = start(launch);
        show("start");
        String clicks = System.getProperty("clicks", "");
        for (String step : clicks.split(",")) {
            if (!step.trim().isEmpty()) {
                perform(step.trim());
                show(step.trim());
            }
        }
    }

    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return started;
    }

    private void perform(String step) throws Exception {
        String[] p = step.split(":");
        if (p[0].equals("back")) {
            activity.onBackPressed();
        } else if (p[0].equals("wait")) {
            Thread.sleep(Long.parseLong(p[1]));
        } else if (p[0].equals("dialog")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            int which = p[1].equals("positive") ? android.app.AlertDialog.BUTTON_POSITIVE
                    : p[1].equals("negative") ? android.app.AlertDialog.BUTTON_NEGATIVE : android.app.AlertDialog.BUTTON_NEUTRAL;
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else if (p[0].equals("item")) {
            AdapterView<?> list = (AdapterView<?>) find(p[1]);
            int position = Integer.parseInt(p[2]);
            list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        } else if (p[0].equals("tap")) {
            View view = find(p[1]);
            float x = view.getWidth() * Float.parseFloat(p[2]);
            float y = view.getHeight() * Float.parseFloat(p[3]);
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
        } else {
            find(step).performClick();
        }
        settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = start(next);
        }
    }

    private View find(String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view '" + idName + "' on " + activity.getClass().getSimpleName());
        }
        return view;
    }

    /** Lets posted work, worker threads and image loads finish. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(String step) throws Exception {
        System.out.println("== after '" + step + "': " + activity.getClass().getSimpleName());
        View root = activity.getWindow().getDecorView();
        printTexts(root, "   ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "     ");
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", shot++, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    private void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "";
            if (view.getId() != View.NO_ID) {
                try {
                    id = view.getResources().getResourceEntryName(view.getId());
                } catch (RuntimeException noName) {
                    // a view without a named id
                }
            }
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                printTexts(list.getChildAt(i), indent + "[" + (list.getFirstVisiblePosition() + i) + "] ");
            }
        }
    }
}
