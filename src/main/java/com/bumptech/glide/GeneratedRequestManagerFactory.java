/*
 * Glide asks this factory for each request manager it builds; build passes its four arguments
 * unchanged to a GlideRequestManager constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.core.GlideRequestManager;

/**
 * Makes every RequestManager the app's {@link GlideRequestManager}, so that
 * {@code Glide.with(...) as GlideRequestManager} holds.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    /**
     * Each call returns a new manager, and the factory holds no state between calls.
     */
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // The lifecycle given here is the one this manager follows.
        return new GlideRequestManager(glide, lifecycle, treeNode, context);
    }
}
