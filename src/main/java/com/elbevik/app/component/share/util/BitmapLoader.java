/*
 * Downloads an image from a URL into memory and decodes it to a Bitmap, returning null when
 * reading or decoding fails.
 */
package com.elbevik.app.component.share.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 类描述：加载bitmap
 */
public class BitmapLoader {

    /**
     * 加载bitmap
     *
     * @param url 图片地址
     * @return bitmap
     */
    public static Bitmap loadBitmap(String url) {

        BufferedInputStream in = null;
        try {

            in = new BufferedInputStream((new URL(url)).openStream(), 1024);

            // The whole body is collected in memory before decoding, so a large image costs its
            // full byte size at once.
            final ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            final BufferedOutputStream bout = new BufferedOutputStream(dataStream, 1024);
            copyStream(in, bout);
            // Flushing pushes the last buffered bytes into dataStream; without it, toByteArray
            // could miss the tail still held in the buffer.
            bout.flush();

            final byte[] data = dataStream.toByteArray();

            // decodeByteArray returns null for bytes it cannot decode, so a null result covers
            // both kinds of failure.
            return BitmapFactory.decodeByteArray(data, 0, data.length);

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }

        }

        return null;

    }

    private static void copyStream(InputStream from, OutputStream to) throws IOException {

        byte[] buf = new byte[1024];
        int r;

        // read returns -1 at the end of the stream, and only the r bytes actually read are
        // written.
        while ((r = from.read(buf)) != -1) {

            to.write(buf, 0, r);

        }

    }

}
