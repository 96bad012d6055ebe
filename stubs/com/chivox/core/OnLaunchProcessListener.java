// Stand-in for the Chivox speech-scoring SDK (com.chivox.core.OnLaunchProcessListener).
package com.chivox.core;

import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;

import java.util.List;

public interface OnLaunchProcessListener {

    /** The recording has begun; duration is the longest it may run, in ms. */
    void onBeforeLaunch(long duration);

    void onRealTimeVolume(double volume);

    void onAfterLaunch(int resultCode, JsonResult jsonResult, List<RecordFile> recordFiles);
}
