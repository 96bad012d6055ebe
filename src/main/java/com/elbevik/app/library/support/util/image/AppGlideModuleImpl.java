package com.elbevik.app.library.support.util.image;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: from it Glide's annotation processor generates GlideApp, GlideRequests
 * and GlideRequest in this package, so Glide.with hands back the GlideRequests that GlideHelper
 * casts to. It changes no Glide setting.
 */
@GlideModule
public final class AppGlideModuleImpl extends AppGlideModule {
}
