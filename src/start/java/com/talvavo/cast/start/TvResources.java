/*
 * Host part, not app code: a TV's framework setting that Robolectric lacks. A TV starts out of
 * touch mode (config_defaultInTouchMode is false), so a view can take focus before its window is
 * shown, as the screens' requestFocus calls in onCreate expect.
 */
package com.talvavo.cast.start;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(Resources.class)
public class TvResources extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        return id != com.android.internal.R.bool.config_defaultInTouchMode
                && reflector(Booleans.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    private interface Booleans {
        @Direct
        boolean getBoolean(int id);
    }
}
