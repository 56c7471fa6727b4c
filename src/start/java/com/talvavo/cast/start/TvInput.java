/*
 * Host part, not app code: the TV's input dispatcher. A key that the app injects (McService sends
 * the phone's left and right keys through Instrumentation) goes to the front window, as on a TV.
 */
package com.talvavo.cast.start;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;

@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class TvInput extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        new Handler(Looper.getMainLooper()).post(() -> Tv.current.key((KeyEvent) event));
        return true;
    }
}
