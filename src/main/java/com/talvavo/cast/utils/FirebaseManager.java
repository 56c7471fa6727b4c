/*
 * Keeps one lazily created instance that wraps Firebase Analytics. init must run before
 * submitlogEvent. Until it does, the analytics field stays null and events are silently dropped.
 */
package com.talvavo.cast.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseManager {
    private static FirebaseManager firebaseManager;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static String CONNECTED_SUCCESS = "CONNECTED_SUCCESS";

    /**
     * Checks for null outside the class lock and again inside it, so only the first caller
     * constructs the instance.
     */
    public static FirebaseManager getInstance() {
        if (firebaseManager == null) {
            synchronized (FirebaseManager.class) {
                if (firebaseManager == null) {
                    firebaseManager = new FirebaseManager();
                }
            }
        }
        return firebaseManager;
    }

    public void init(Context context) {
        FirebaseApp.initializeApp(context);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public void submitlogEvent(String event, Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }
}
