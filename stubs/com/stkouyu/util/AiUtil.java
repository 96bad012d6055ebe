// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu.util.AiUtil): where the SDK keeps its
// files; recordings are at <dir>/record/<tokenId>.wav.
package com.stkouyu.util;

import android.content.Context;

import java.io.File;

public class AiUtil {

    public static File getFilesDir(Context context) {
        File dir = new File(context.getFilesDir(), "skegn");
        dir.mkdirs();
        return dir;
    }
}
