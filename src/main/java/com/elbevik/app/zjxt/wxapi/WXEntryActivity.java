/*
 * Receives WeChat callbacks using behavior inherited from WXCallbackActivity.
 */
package com.elbevik.app.zjxt.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
