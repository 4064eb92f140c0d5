/*
 * Forwards each configuration hook Glide calls on the app module to one GlideConfigModule made at
 * construction, and supplies a factory so every Glide.with call returns a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.Collections;
import java.util.Set;

import unnamed.GlideConfigModule;
import unnamed.GlideRequestManager;

/**
 * What Glide's annotation processor writes for the app's @GlideModule: Glide looks this class up
 * by name at its first use and hands it the app's options and components.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The single delegate, so state it keeps between applyOptions and registerComponents carries
     * over.
     */
    private final GlideConfigModule appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlideConfigModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set excludes nothing, so every module Glide finds some other way is applied as
        // well.
        return Collections.emptySet();
    }

    /**
     * Requests made through Glide.with go through the app's GlideRequestManager.
     */
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return new RequestManagerRetriever.RequestManagerFactory() {
            @Override
            public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
                // Each call returns a new GlideRequestManager bound to the lifecycle and tree node
                // it is given.
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
