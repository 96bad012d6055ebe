// Stand-in for an internal class of the iFlytek analytics SDK (com.iflytek.sunflower.task.g: the task that
// hands queued records on), needed only by the SDK's crash handler kept in src
// (com/iflytek/sunflower/c/d_2.java). Not the SDK. There is no analytics cloud here, so the records are
// kept in the app's files (sunflower_crash.log), where the SDK keeps what it could not send yet.
package com.iflytek.sunflower.task;

import android.content.Context;

import com.iflytek.sunflower.a.c_2;
import com.iflytek.sunflower.f;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class g {

    private final Context context;

    public g(Context context) {
        this.context = context;
    }

    public void a() {
        List<c_2> records = f.b();
        if (records.isEmpty() || context == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "sunflower_crash.log"), true)) {
            for (c_2 record : records) {
                writer.write(record.c + "\t" + record.a + "\t" + record.b + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
