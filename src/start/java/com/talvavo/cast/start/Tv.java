/*
 * Host part, not app code: the TV's activity manager under Robolectric. It opens each activity the
 * app starts (a new intent to a running single-instance activity goes to its onNewIntent), gives
 * each SurfaceView its surface, destroys finished activities and resumes the one below, and creates
 * each service the app starts, handing its binder to bindService callers. A dialog or popup that the
 * front activity opens lies above its screen and takes the window focus while it is open. Keys,
 * remote or injected (see TvInput), go to the topmost window.
 */
package com.talvavo.cast.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Tv {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private final Application app;
    /** The window above the screen that has the focus, or null. */
    private View raised;

    /** The running TV, where injected keys go. */
    static Tv current;

    public Tv(Application app) {
        this.app = app;
        current = this;
    }

    /** Hands a key to the topmost window's input stages, as a remote key arrives. */
    public void key(KeyEvent event) {
        if (front() != null) {
            window().getViewRootImpl().dispatchInputEvent(event);
        }
    }

    /** The front activity's screen, then each window opened above it (dialog, popup), bottom to top. */
    public List<View> windows() {
        List<View> windows = new ArrayList<>();
        View screen = front().getWindow().getDecorView();
        windows.add(screen);
        boolean above = false;
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (above && view.getVisibility() == View.VISIBLE && view.getViewRootImpl() != null) {
                windows.add(view);
            }
            above |= view == screen;
        }
        return windows;
    }

    /** The topmost window of the front activity. */
    public View window() {
        List<View> windows = windows();
        return windows.get(windows.size() - 1);
    }

    /** Starts what the app asked for and drops finished activities. */
    public void manage() {
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            startService(service);
        }
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            open(intent);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing() || controller.get().isDestroyed()) {
                stack.remove(i);
                if (!controller.get().isDestroyed()) {
                    controller.pause().stop().destroy();
                }
                if (i == stack.size() && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).restart().start().resume().windowFocusChanged(true);
                }
            }
        }
        // The window focus goes to a dialog or popup above the screen, and back when it closes.
        View screen = front() == null ? null : front().getWindow().getDecorView();
        View top = screen == null ? null : window();
        View over = top == screen ? null : top;
        if (over != raised) {
            if (raised != null && raised.getViewRootImpl() != null) {
                raised.getViewRootImpl().windowFocusChanged(false);
            }
            if (over != null) {
                if (raised == null) {
                    screen.getViewRootImpl().windowFocusChanged(false);
                }
                over.getViewRootImpl().windowFocusChanged(true);
            } else if (screen != null) {
                screen.getViewRootImpl().windowFocusChanged(true);
            }
            raised = over;
        }
    }

    /** The front activity, or null when none is open. */
    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** The running service of that type, or null. */
    public <T extends Service> T service(Class<T> type) {
        for (ServiceController<? extends Service> running : services) {
            if (type.isInstance(running.get())) {
                return type.cast(running.get());
            }
        }
        return null;
    }

    /** Destroys every activity and service. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        for (ServiceController<? extends Service> controller : services) {
            controller.destroy();
        }
        services.clear();
    }

    private void startService(Intent intent) {
        for (ServiceController<? extends Service> running : services) {
            if (running.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                running.startCommand(0, services.size() + 1);
                return;
            }
        }
        try {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create().startCommand(0, 1);
            services.add(controller);
            shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), controller.get().onBind(intent));
            System.out.println("Service started: " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public void open(Intent intent) {
        String name = intent.getComponent().getClassName();
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass().getName().equals(name) && singleInstance(intent)
                    && !controller.get().isFinishing()) {
                stack.remove(controller);
                stack.add(controller);
                controller.newIntent(intent);
                return;
            }
        }
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            stack.add(controller);
            // The window is laid out and attached on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (!controller.get().isFinishing()) {
                controller.windowFocusChanged(true);
                giveSurfaces(controller.get().getWindow().getDecorView());
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void giveSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                giveSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private boolean singleInstance(Intent intent) {
        try {
            return app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                    != ActivityInfo.LAUNCH_MULTIPLE;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
