// Stand-in for Firebase Dynamic Links: it does the service's work for an intent, handing back the web link
// (http or https) that the intent carries as the deep link that the service resolved; other intents give no link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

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

    /** Succeeds with the intent's web link, or with null when it carries none. */
    @NonNull
    public Task<PendingDynamicLinkData> getDynamicLink(@Nullable Intent intent) {
        Uri link = intent == null ? null : intent.getData();
        boolean web = link != null && ("https".equals(link.getScheme()) || "http".equals(link.getScheme()));
        return Tasks.forResult(web ? new PendingDynamicLinkData(link) : null);
    }
}
