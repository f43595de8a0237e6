// Stand-in for Firebase Authentication: anonymous sign-in gives a user with a fresh uid that is kept for the process.
package com.google.firebase.auth;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    @Nullable private volatile FirebaseUser currentUser;

    private FirebaseAuth() {}

    @NonNull
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Signs in as the process's anonymous user, made on the first call. */
    @NonNull
    public synchronized Task<AuthResult> signInAnonymously() {
        FirebaseUser user = currentUser;
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString().replace("-", "").substring(0, 28));
            currentUser = user;
        }
        return Tasks.forResult(new AuthResult(user));
    }
}
