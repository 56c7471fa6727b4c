/*
 * Launch screen. It shows the app version, waits 1.5 seconds on a background thread, then opens
 * LegalActivity on the first launch or MainActivity otherwise. It then finishes, so Back never
 * returns to it.
 */
package com.talvavo.cast.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;

import com.talvavo.cast.databinding.ActivitySplashBinding;
import com.talvavo.cast.utils.SPManager;
import com.talvavo.magiconnectsdk.utils.TvUtils;

public class SplashActivity extends FragmentActivity{
    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());
        // The version is prefixed with "V", so a version of 1.2.0 reads V1.2.0.
        binding.textViewVersion.setText("V"+ TvUtils.getInstance().getVersion(this));
        reGoActivity();
    }

    /**
     * 等待1.5s后进入下一个界面
     */
    private void reGoActivity() {
        new Thread() {
            @Override
            public void run() {
                try {
                    sleep(1500);
                    // The "first_enter" flag is cleared before LegalActivity opens. The consent
                    // screen therefore shows on one launch only, even if the user disagrees and
                    // leaves.
                    if (SPManager.getInstance().getBooleanFromSP("first_enter")) {
                        //第一次启动，进入LegalActivity
                        SPManager.getInstance().saveBooleanToSP("first_enter",false);
                        Intent intent = new Intent(getApplicationContext(), LegalActivity.class);
                        startActivity(intent);
                    } else {
                        //正常启动进入MainActivity
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(intent);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

}
