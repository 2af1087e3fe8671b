package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import app.glide.CustomRequestManager;

/**
 * The RequestManager factory Glide's annotation processor generates beside
 * GeneratedAppGlideModuleImpl: every {@code Glide.with(...)} gets the app's generated
 * RequestManager, CustomRequestManager (see GeneratedAppGlideModuleImpl).
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        return new CustomRequestManager(glide, lifecycle, treeNode, context);
    }
}
