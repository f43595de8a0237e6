// Stand-in for Firebase Crashlytics: recorded exceptions, keys and the user id go to the log (tag "FirebaseCrashlytics") only.
package com.google.firebase.crashlytics;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Nothing is stored or uploaded as Crashlytics would do; even setCrashlyticsCollectionEnabled only
 * writes a verbose log line.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {}

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(@NonNull Throwable throwable) {
        Log.w(TAG, "recorded exception", throwable);
    }

    public void setUserId(@NonNull String identifier) {
        Log.v(TAG, "user id " + identifier);
    }

    public void setCustomKey(@NonNull String key, @NonNull String value) {
        Log.v(TAG, key + "=" + value);
    }

    public void setCustomKey(@NonNull String key, int value) {
        setCustomKey(key, Integer.toString(value));
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.v(TAG, "collection enabled " + enabled);
    }
}
