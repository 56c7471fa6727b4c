/*
 * Application subclass whose onCreate runs once per process before any activity. It sets up
 * multidex, AutoSize screen adaptation and the app theme through TCLThemeUtils, then the
 * FirebaseManager and SPManager singletons, each given this Application as its context.
 */
package com.talvavo.cast;

import android.app.Application;

import androidx.multidex.MultiDex;

import com.talvavo.cast.utils.FirebaseManager;
import com.talvavo.cast.utils.SPManager;
import com.ralsadex.uicompat.util.TCLThemeUtils;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;

public class CastApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        AutoSize.initCompatMultiProcess(this);
        TCLThemeUtils.setCustomTheme(this, R.style.UI_5_AppTheme);
        TCLThemeUtils.initRegisterActivity(this);
        // Lets fragments use their own AutoSize adaptation settings.
        AutoSizeConfig.getInstance().setCustomFragment(true);
        AutoSizeConfig.getInstance().getUnitsManager()
                      .setSupportSubunits(Subunits.MM);
        FirebaseManager.getInstance()
                      .init(this);
        SPManager.getInstance().init(this);
    }
}
