package com.talvavo.cast.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
    private static ToastManager toastManager;
    private Toast toast;

    public static ToastManager getInstance() {
        if (toastManager == null) {
            synchronized (ToastManager.class) {
                if (toastManager == null) {
                    toastManager = new ToastManager();
                }
            }
        }
        return toastManager;
    }

    /** Shows text, replacing the toast that this manager showed before. */
    public void toast(Context context, String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
