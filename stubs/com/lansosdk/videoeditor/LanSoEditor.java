// Stand-in for the LanSo video SDK (com.lansosdk.videoeditor.LanSoEditor): the real one loads
// its native libraries here. This host has none to load, so there is nothing to set up or free.
package com.lansosdk.videoeditor;

import android.content.Context;

public class LanSoEditor {

    public static void initSDK(Context context) {
    }

    public static void unInitSo() {
    }
}
