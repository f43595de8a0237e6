// Stand-in for Google Analytics for Firebase: events, screens and user properties go to the log (tag "FirebaseAnalytics") only.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Each method only logs at verbose level and uploads nothing, as Firebase would; setCurrentScreen
 * ignores its activity and class override.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {}

    @NonNull
    public static FirebaseAnalytics getInstance(@NonNull Context context) {
        return INSTANCE;
    }

    public void logEvent(@NonNull String name, @Nullable Bundle params) {
        Log.v(TAG, "event " + name + " " + params);
    }

    public void setCurrentScreen(@NonNull Activity activity, @Nullable String screenName, @Nullable String screenClassOverride) {
        Log.v(TAG, "screen " + screenName);
    }

    public void setUserProperty(@NonNull String name, @Nullable String value) {
        Log.v(TAG, "user property " + name + "=" + value);
    }
}
