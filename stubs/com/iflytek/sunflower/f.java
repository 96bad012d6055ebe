// Stand-in for an internal class of the iFlytek analytics SDK (com.iflytek.sunflower.f: the record queue),
// needed only by the SDK's crash handler kept in src (com/iflytek/sunflower/c/d_2.java). Not the SDK.
package com.iflytek.sunflower;

import com.iflytek.sunflower.a.c_2;

import java.util.ArrayList;
import java.util.List;

public class f {

    private static final List<c_2> records = new ArrayList<>();

    /** Queues a crash record until the next send task. */
    public static synchronized void a(c_2 record) {
        records.add(record);
    }

    /** Takes every queued record. */
    public static synchronized List<c_2> b() {
        List<c_2> taken = new ArrayList<>(records);
        records.clear();
        return taken;
    }
}
