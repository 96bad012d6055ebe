// Stand-in for the LanSo video SDK (com.lansosdk.videoeditor.LanSongFileUtil): file helpers.
package com.lansosdk.videoeditor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LanSongFileUtil {

    public static boolean fileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Size of the file in MB (1024 * 1024 bytes). */
    public static float getFileSize(String path) {
        return new File(path).length() / (1024f * 1024f);
    }

    public static boolean copyFile(File src, File dst) {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
