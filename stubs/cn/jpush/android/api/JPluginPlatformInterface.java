// Stand-in for JPush's JPluginPlatformInterface (cn.jpush.android.api), which links JPush with a
// phone maker's push service; there is none here, so the hooks have nothing to pass on.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class JPluginPlatformInterface {

    public JPluginPlatformInterface(Context context) {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
