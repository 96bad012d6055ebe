// Stand-in for the Chivox speech-scoring SDK (com.chivox.cube.output.RecordFile): a recording kept by the SDK.
package com.chivox.cube.output;

import java.io.File;

public class RecordFile {

    private final File recordFile;

    public RecordFile(File recordFile) {
        this.recordFile = recordFile;
    }

    public File getRecordFile() {
        return recordFile;
    }
}
