/*
 * Creates test pictures: it installs Robolectric's FakeMediaProvider for the media authority,
 * inserts a row for each picture, writes a noise JPEG to the path the provider assigned, and then
 * updates that row with the real file size and the added time. install must run before add,
 * because add goes through the content resolver.
 */
package com.elbevik.app.library.image;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.FakeMediaProvider;

/** Pictures on the test device: files plus their rows in Robolectric's media store. */
final class MediaImages {

    private MediaImages() {
    }

    static void install() {
        // Registers the fake provider for MediaStore.AUTHORITY, so inserts and queries reach it.
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
    }

    /**
     * A JPEG of width x height noise (200 x 200 makes about 25 KB; 8 x 8 stays far below 20 KB),
     * filed under relativePath (e.g. "Pictures/Class/") as added at the given time (seconds).
     */
    static String add(String relativePath, String name, int width, int height, long addedSeconds) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
        // Inserted first, so that the provider chooses the file path, which is then read back from
        // the DATA column.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        File file = new File(path);
        // The folder given by relativePath may not exist yet.
        file.getParentFile().mkdirs();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // Seeded from the name, so the same name gives the same pixels on every run; the noise
        // also keeps the JPEG from compressing small.
        Random random = new Random(name.hashCode());
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        ImageIO.write(image, "jpg", file);
        ContentValues update = new ContentValues();
        // Size and time are set only after the file is written, since the size is unknown before
        // then; the pickers filter on size and order by DATE_ADDED.
        update.put(MediaStore.Images.Media.SIZE, file.length());
        update.put(MediaStore.Images.Media.DATE_ADDED, addedSeconds);
        resolver.update(uri, update, null, null);
        return path;
    }
}
