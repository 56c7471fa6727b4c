/*
 * Host part of the start (see Start): the activity manager, the real-time main looper, the key
 * reader and the screen printer. Like a TV it draws the front windows whenever they are invalidated
 * (ten frames a second at most), so drawables that move on as they are drawn (a cross-fade) do.
 * Its name keeps it out of the normal test run.
 */
package com.talvavo.cast.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// A TV's screen: 1920 x 1080 pixels, landscape.
@Config(shadows = {TvActivityManager.class, TvResources.class, TvInput.class}, qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {
    private Tv tv;
    private Application app;
    private View shown;
    private int toasts;
    private Bitmap frame;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TvValues.give(app, System.getProperty("tv.name", "Android TV"));
        String first = System.getProperty("start.activity", "com.talvavo.cast.ui.activity.SplashActivity");
        tv = new Tv(app);
        tv.open(new Intent(Intent.ACTION_MAIN).setClassName(app, first));
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line.trim());
                }
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        long last = java.time.Instant.now().toEpochMilli();
        while (true) {
            long now = java.time.Instant.now().toEpochMilli();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            manage();
            if (tv.front() != null && now / 100 != last / 100 && tv.windows().stream().anyMatch(View::isDirty)) {
                draw();
            }
            last = now;
            String line = lines.poll(20, TimeUnit.MILLISECONDS);
            if (line == null || line.isEmpty()) {
                continue;
            }
            if (line.equals("quit")) {
                break;
            }
            command(line);
        }
        tv.close();
    }

    private void command(String line) throws Exception {
        Activity front = tv.front();
        if (front == null) {
            return;
        }
        if (line.startsWith("shot ")) {
            try (FileOutputStream out = new FileOutputStream(line.substring(5).trim())) {
                draw().compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("shot written");
            return;
        }
        int code = KeyEvent.keyCodeFromString("KEYCODE_" + line);
        if (code == KeyEvent.KEYCODE_UNKNOWN) {
            System.out.println("unknown: " + line);
            return;
        }
        // Through the window's input stages, as a remote key arrives: they move focus and leave
        // touch mode where the screen itself does not take the key.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            tv.key(new KeyEvent(action, code));
            shadowOf(Looper.getMainLooper()).idle();
        }
        View before = shown;
        manage();
        if (tv.front() != null && shown == before) {
            print();
        }
    }

    /** Draws the front screen and each window above it where the window manager places it. */
    private Bitmap draw() {
        View screen = tv.front().getWindow().getDecorView();
        if (frame == null || frame.getWidth() != screen.getWidth() || frame.getHeight() != screen.getHeight()) {
            frame = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frame);
        canvas.drawColor(Color.BLACK);
        Rect place = new Rect();
        for (View window : tv.windows()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(params.dimAmount * 255), 0, 0, 0));
            }
            Gravity.apply(params.gravity, window.getWidth(), window.getHeight(), new Rect(0, 0, frame.getWidth(), frame.getHeight()),
                    params.x, params.y, place, window.getLayoutDirection());
            canvas.save();
            canvas.translate(place.left, place.top);
            window.draw(canvas);
            canvas.restore();
        }
        return frame;
    }

    /** Lets the activity manager work, then prints new toasts and a new front screen. */
    private void manage() {
        tv.manage();
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            Toast toast = ShadowToast.getLatestToast();
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                text = texts(toast.getView(), new StringBuilder()).toString().trim();
            }
            System.out.println("Toast: " + text);
        }
        if (tv.front() != null && tv.window() != shown) {
            print();
        }
        if (tv.front() == null && shown != null) {
            System.out.println("No screen is open (the app has closed); type quit.");
            shown = null;
        }
    }

    /** Prints the front window: the screen, or a dialog or popup above it. */
    private void print() {
        Activity activity = tv.front();
        shown = tv.window();
        boolean screen = shown == activity.getWindow().getDecorView();
        System.out.println((screen ? "== Screen: " : "== Window over ") + activity.getClass().getSimpleName());
        System.out.println(texts(shown, new StringBuilder()));
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.hasFocus() ? "  [focused] " : "  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
