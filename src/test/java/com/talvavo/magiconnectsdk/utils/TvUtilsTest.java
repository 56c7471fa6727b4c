package com.talvavo.magiconnectsdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TvUtilsTest {
    @Test
    public void version() {
        assertEquals("1.3.4", TvUtils.getInstance().getVersion(RuntimeEnvironment.getApplication()));
        assertEquals("Cast", RuntimeEnvironment.getApplication().getString(com.talvavo.cast.R.string.app_name));
    }
}
