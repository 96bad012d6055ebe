/*
 * Reads an input stream to its end into a UTF-8 string.
 */
package com.elbevik.app.library.network.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamUtils {
    /**
     * 读取全部内容为 UTF-8 字符串并关闭流
     */
    public static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding happens once at the end, so a multi-byte character split across two
            // 4096-byte reads is still decoded whole.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed here even when a read throws.
            in.close();
        }
    }
}
