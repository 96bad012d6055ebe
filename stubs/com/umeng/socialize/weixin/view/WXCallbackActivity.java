// Stand-in for UMeng share's WeChat callback screen (com.umeng.socialize.weixin.view.
// WXCallbackActivity): WeChat opens it to hand back a share or sign-in result. No WeChat exists
// here, so there is never a result to hand on; opened anyway, it closes at once, as the real one
// does once it has passed its result on.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
