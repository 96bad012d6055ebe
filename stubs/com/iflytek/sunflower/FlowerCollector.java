// Stand-in for the iFlytek analytics SDK (com.iflytek.sunflower.FlowerCollector). There is no analytics
// service to send to: events are written to the log.
package com.iflytek.sunflower;

import android.content.Context;
import android.util.Log;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
        Log.i("FlowerCollector", "event " + eventId);
    }
}
