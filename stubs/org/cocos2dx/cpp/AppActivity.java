// Stand-in for the cocos2d-x game host (org.cocos2dx.cpp.AppActivity). The game engine is native
// and cannot run here: the screen is an empty game surface and no game scene ever starts. Values
// the app hands to the native layer are kept; _closeActivity is the game's close button, which
// closes the screen.
package org.cocos2dx.cpp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AppActivity extends Activity {

    private static final Map<String, String> nativeValues = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.BLACK);
        setContentView(surface);
    }

    /** Hands a named value to the game's native layer. */
    public static void nativeAPIReturn(String key, String value) {
        synchronized (nativeValues) {
            nativeValues.put(key, value);
        }
    }

    /** Called by the game when one of its close buttons is pressed. */
    public void _closeActivity(int buttonid) {
        finish();
    }
}
