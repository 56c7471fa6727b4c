/*
 * Host part, not app code: Robolectric's ActivityManager hands back its running services as a
 * CopyOnWriteArrayList, where Android (and McServiceUtils, which casts it) has an ArrayList.
 */
package com.talvavo.cast.start;

import android.app.ActivityManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.List;

@Implements(ActivityManager.class)
public class TvActivityManager extends ShadowActivityManager {
    @Implementation
    @Override
    protected List<ActivityManager.RunningServiceInfo> getRunningServices(int maxNum) {
        return new ArrayList<>(super.getRunningServices(maxNum));
    }
}
