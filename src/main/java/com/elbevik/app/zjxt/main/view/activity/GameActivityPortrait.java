/*
 * Opens the inherited game screen under its own activity class. startPortrait sets the same param
 * and gameEnum extras as GameActivity.start but no modulePath, so study-time recording stays off.
 */
package com.elbevik.app.zjxt.main.view.activity;

import android.app.Activity;
import android.content.Intent;

public class GameActivityPortrait extends GameActivity {
    public static void startPortrait(Activity activity, String param, int gameEnum) {
        Intent intent = new Intent(activity, GameActivityPortrait.class);
        intent.putExtra("param", param);
        intent.putExtra("gameEnum", gameEnum);
        activity.startActivity(intent);
    }
}
