/*
 * Image helpers for recognising image files, decoding, saving and rotating bitmaps, and sizing
 * pictures against the screen. isImageFile tries the cheap extension check first and reads a local
 * file's header only after that fails. getScaleRatio takes the screen size from AppUtil. For null
 * or non-positive input the methods return false, 1 or the input bitmap rather than throwing.
 */
package com.elbevik.app.library.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.annotation.DrawableRes;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * 图片工具类
 */
public class ImageUtils {

    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    /**
     * Pictures whose long side is more than this many times the short side are "long pictures".
     */
    private static final float EXTREME_RATIO = 3f;

    private ImageUtils() {
    }

    /**
     * An image path or URL by its extension; a local file without a known extension counts when
     * its header decodes as an image.
     */
    public static boolean isImageFile(String path) {
        if (StringUtils.isBlank(path)) {
            return false;
        }
        // The extension match is case-insensitive and works for URLs too, since getFileExtension
        // strips any query; it needs no file access.
        String extension = DirUtils.getFileExtension(path).toLowerCase(Locale.US);
        for (String imageExtension : IMAGE_EXTENSIONS) {
            if (imageExtension.equals(extension)) {
                return true;
            }
        }
        if (!new File(path).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header. No pixel memory is allocated and decodeFile
        // returns null, but outWidth and outHeight are filled when the format is recognised and
        // stay -1 otherwise.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static Bitmap decodeFile(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded; the full-size
        // bitmap is loaded with no down-sampling.
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap decodeResourceBitmap(Context context, @DrawableRes int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Writes the bitmap as JPEG (PNG for a ".png" path) with the given quality 0-100; false when
     * there is no bitmap or the write fails.
     */
    public static boolean saveBitmapToFile(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || StringUtils.isBlank(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Only a ".png" suffix chooses PNG, for which quality has no effect. Every other name,
        // ".webp" included, gets JPEG data.
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // A false from compress is passed on, and the file created above stays.
            boolean saved = bitmap.compress(format, quality, out);
            out.flush();
            return saved;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Whether the long side is more than three times the short side, e.g. 1000 x 4000.
     */
    public static boolean isExtremeRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return false;
        }
        // The float product avoids int overflow and makes the limit strict: 1000 x 3000 is exactly
        // 3 and not extreme, while 1000 x 3001 is.
        return height > width * EXTREME_RATIO || width > height * EXTREME_RATIO;
    }

    /**
     * The zoom at which the picture's short side fills the screen: screen width / picture width
     * for a tall picture, screen height / picture height for a wide one; 1 when a size is unknown.
     */
    public static float getScaleRatio(int width, int height, Context context) {
        if (width <= 0 || height <= 0) {
            return 1f;
        }
        // A square picture takes the width branch. On a 1080 x 1920 screen, a 540 x 2000 picture
        // gives 1080 / 540 = 2.0, and a 4000 x 1000 picture gives 1920 / 1000 = 1.92.
        if (height >= width) {
            return AppUtil.getScreenWidth(context) * 1f / width;
        }
        return AppUtil.getScreenHeight(context) * 1f / height;
    }

    /**
     * A rotated copy of the bitmap; the bitmap itself for 0 degrees.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, 0 and negative ones included, return the same object. Recycling the
        // input then also recycles the result.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // filter true smooths the rotated pixels. The new bitmap grows to hold the rotated image,
        // so 90 degrees swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
