#!/bin/sh
# Makes R (final constants) for the app and for every package that imports one, R2 (ButterKnife's
# copy of R) beside it, and the binary resources Robolectric loads (target/resources.ap_).
set -e
cd "$(dirname "$0")"
OUT=target/generated-sources/r
AARS=../aars/target
rm -rf "$OUT" && mkdir -p "$OUT"
RES=""
for d in appcompat-v7 design support-compat coordinatorlayout cardview-v7 recyclerview-v7 transition \
         glide jiaozivideoplayer leakcanary-android subsampling-scale-image-view ucrop; do
    [ -d "$AARS/$d/res" ] && RES="$RES -S $AARS/$d/res"
done
APP_PACKAGES=com.elbevik.app.zjxt.common:com.elbevik.app.zjxt.main:com.elbevik.app.zjxt.account:com.elbevik.app.zjxt.homework:com.elbevik.app.zjxt.message:com.elbevik.app.library.support:com.elbevik.app.library.image:com.elbevik.app.library.video:com.elbevik.app.library.network
LIB_PACKAGES=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout:android.support.v7.cardview:android.support.v7.recyclerview:android.support.transition:android.support.graphics.drawable:android.support.asynclayoutinflater:android.support.customview:android.support.drawerlayout:android.support.loader:android.support.slidingpanelayout:android.support.coreui:android.support.coreutils:android.support.fragment:android.support.swiperefreshlayout:android.support.v7.viewpager:android.arch.persistence.room:com.bumptech.glide:cn.jzvd:com.birbit.android.jobqueue:com.squareup.leakcanary:com.davemorrissey.labs.subscaleview:com.yalantis.ucrop
aapt package -f -m --auto-add-overlay -J "$OUT" -M ../src/main/AndroidManifest.xml -S ../src/main/res $RES \
    --extra-packages "$APP_PACKAGES:$LIB_PACKAGES" \
    -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
for p in $(echo "$APP_PACKAGES" | tr ':' ' '); do
    d="$OUT/$(echo "$p" | tr . /)"
    sed 's/public final class R {/public final class R2 {/' "$d/R.java" > "$d/R2.java"
done
