/*
 * Base for player screens that bind to McService and report playback status through its binder.
 * initService binds the service. Once connected, the binder is stored, this activity is registered
 * as its IPlayerCallBack, and "TRANSITIONING" is reported. Subclasses then call sendPlayStatus,
 * which goes straight to the stored binder, so it relies on the connection having completed.
 * onDestroy unbinds only if initService ran.
 */
package com.talvavo.cast.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvavo.cast.core.impl.IPlayerCallBack;
import com.talvavo.cast.ui.server.BaseMcCoreService;
import com.talvavo.cast.ui.server.McService;

/**
 * Description: Activity 基类
 * 提供播放器回调接口
 */
public abstract class BaseMcActivity extends Activity implements IPlayerCallBack {

    private MyConn conn;
    private BaseMcCoreService.McBinder mcBinder;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // conn stays null when initService was never called, and then there is nothing to unbind.
        if (conn != null) {
            unbindService(conn);
        }
    }

    public void initService() {
        Intent intent_service = new Intent(this, McService.class);
        conn = new MyConn();
        bindService(intent_service, conn, BIND_AUTO_CREATE);
    }

    public void sendPlayStatus(String playStatus) {
        mcBinder.setPlayerStatus(playStatus);
    }
    private class MyConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mcBinder = (BaseMcCoreService.McBinder) iBinder;
            mcBinder.setIPlayerCallBack(BaseMcActivity.this);
            sendPlayStatus("TRANSITIONING");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

}
