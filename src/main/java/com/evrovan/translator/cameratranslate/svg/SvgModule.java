/*
 * Registers SVG support with Glide. SvgStreamDecoder turns an InputStream into an SVG, and
 * SvgDrawableTranscoder turns that SVG into a PictureDrawable, so SVG data can be loaded as
 * drawable pictures. Manifest parsing is switched off, so Glide modules declared in the manifest
 * are not picked up.
 */
package com.evrovan.translator.cameratranslate.svg;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import app.glide.SvgDrawableTranscoder;
import app.glide.SvgStreamDecoder;

import java.io.InputStream;

@GlideModule
public class SvgModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder());
        registry.append(InputStream.class, SVG.class, new SvgStreamDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
