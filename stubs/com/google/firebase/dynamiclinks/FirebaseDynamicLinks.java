// Stand-in for Firebase Dynamic Links: there is no link service, so no intent carries a dynamic link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {}

    @NonNull
    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** Succeeds with null: the intent carries no dynamic link. */
    @NonNull
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        return Tasks.forResult(null);
    }
}
