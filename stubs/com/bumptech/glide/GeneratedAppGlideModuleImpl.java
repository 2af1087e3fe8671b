package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evrovan.translator.cameratranslate.svg.SvgModule;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor generates for the app's {@code @GlideModule}
 * ({@link SvgModule}): Glide loads it by this name, hands it the module's options and components,
 * and builds every RequestManager through its factory. The app's generated request API carries its
 * own names (app.glide.CustomRequestManager, CustomRequestBuilder, CustomRequestOptions, where the
 * processor would write GlideRequests, GlideRequest, GlideOptions), so this glue is written out by
 * hand in the processor's form, with the factory making CustomRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final SvgModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new SvgModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
