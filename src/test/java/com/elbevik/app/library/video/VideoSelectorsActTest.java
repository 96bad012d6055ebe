/*
 * Before each test, registers an in-memory provider at MediaStore's authority and fills it with
 * three videos. They are long.mp4 (300 s), big.mp4 (30 s, 20 MB) and class.mp4 (45 s, with a
 * thumbnail row). Each test opens the picker with its own limits, taps a cell and reads the pick
 * from the result intent. A plain pick is copied into the temp directory with a VD_ prefix and a
 * compressed pick with VID_. The first test also covers the size refusal.
 */
package com.elbevik.app.library.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.elbevik.app.library.video.activity.VideoSelectorsAct;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.CommonConstants;
import com.elbevik.app.zjxt.common.helper.MediaFileHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class VideoSelectorsActTest extends AppTestBase {
    private String cacheDir;
    private Activity host;
    /**
     * Gives each inserted video a rising date_added (1, 2, 3), so a later insert counts as newer.
     */
    private int added;

    @Before
    public void mediaStore() throws Exception {
        // The provider must be in place before the picker queries. Both the video and the
        // thumbnail URIs fall under this authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cacheDir = CommonConstants.getStoragePath(app(), "medias/video/temp/");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        addVideo("long.mp4", 300000, 1000);
        addVideo("big.mp4", 30000, 20 * 1024 * 1024);
        long id = addVideo("class.mp4", 45000, 1000);
        ContentValues thumb = new ContentValues();
        thumb.put(MediaStore.Video.Thumbnails.DATA, write("class.jpg").getPath());
        thumb.put(MediaStore.Video.Thumbnails.VIDEO_ID, id);
        // The thumbnail row points at class.mp4 through its video_id.
        app().getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb);
    }

    @Test
    public void listsVideosWithinTheLimitsAndReturnsThePickedOneCopied() throws Exception {
        // 15 MB size limit and a 180000 ms duration limit.
        MediaFileHelper.startVideoSelector(host, 1004, cacheDir, 15 * 1024 * 1024, 180000, 60000, false, true);
        VideoSelectorsAct screen = open();
        RecyclerView grid = screen.findViewById(R.id.picture_recycler);
        // The camera cell, then the videos up to 3 minutes, newest first.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Position 2 is big.mp4, and 20 MB exceeds 15 MB, so a toast is shown and the screen stays
        // open.
        tapVideo(grid, 2);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("只能选择小于15.00MB的视频"));
        assertFalse(screen.isFinishing());

        // Position 1 is class.mp4, which is under both limits.
        tapVideo(grid, 1);
        VideoInfo video = result(screen);
        assertTrue(video.getPath().startsWith(cacheDir + "VD_"));
        assertTrue(new File(video.getPath()).exists());
        // The copy gets its thumbnail beside it, with .jpg in place of .mp4.
        assertEquals(video.getPath().replace(".mp4", ".jpg"), video.getThumbPath());
        assertTrue(new File(video.getThumbPath()).exists());
        assertEquals(45000, video.getDuration());
    }

    @Test
    public void aCompressedPickKeepsItsLengthWhenTheEncoderFails() throws Exception {
        // The last flag is false, and position 0 turns out to be class.mp4, as its 45000 ms
        // duration shows, so no camera cell comes first. The files hold only text, so compression
        // cannot produce a video, yet the pick still returns the copied file and its length.
        MediaFileHelper.startVideoSelector(host, 1004, cacheDir, 0, 180000, 60000, true, false);
        VideoSelectorsAct screen = open();
        tapVideo(screen.<RecyclerView>findViewById(R.id.picture_recycler), 0);

        VideoInfo video = result(screen);
        assertTrue(video.getPath().startsWith(cacheDir + "VID_"));
        assertTrue(new File(video.getPath()).exists());
        assertTrue(new File(video.getThumbPath()).exists());
        assertEquals(45000, video.getDuration());
    }

    private VideoSelectorsAct open() throws Exception {
        final VideoSelectorsAct screen = Robolectric.buildActivity(VideoSelectorsAct.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView grid = screen.findViewById(R.id.picture_recycler);
        waitUntil("the videos", () -> grid.getAdapter() != null);
        // A full-screen layout binds the view holders that tapVideo looks up.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return screen;
    }

    private static void tapVideo(RecyclerView grid, int position) {
        // Clicks the cell's checked_imageviews view, which is how both tests pick a video.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checked_imageviews).performClick();
    }

    @SuppressWarnings("unchecked")
    private static VideoInfo result(Activity screen) throws Exception {
        // The picker finishes once a pick is accepted, and its result intent carries the list.
        waitUntil("the pick", screen::isFinishing);
        ArrayList<VideoInfo> list = (ArrayList<VideoInfo>) shadowOf(screen).getResultIntent()
                .getSerializableExtra("extra.output.select.video");
        return list.get(0);
    }

    /**
     * Columns match the provider's media table. The new row id is parsed back from the URI that
     * insert returns.
     */
    private long addVideo(String name, long duration, long size) throws Exception {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, write(name).getPath());
        row.put(MediaStore.Video.Media.TITLE, name);
        row.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.DURATION, duration);
        row.put(MediaStore.Video.Media.SIZE, size);
        row.put(MediaStore.Video.Media.DATE_ADDED, ++added);
        return ContentUris.parseId(app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row));
    }

    /**
     * Writes the file's own name as its contents under the app's external DCIM folder. Each path
     * therefore exists, but no file holds video data.
     */
    private static File write(String name) throws Exception {
        File file = new File(app().getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes("UTF-8"));
        }
        return file;
    }

    /** The device's media store: one table per kind (media, thumbnails) in memory. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens a database that lives only in memory, so it is rebuilt with every
            // provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, mime_type TEXT,"
                    + " _display_name TEXT, _size INTEGER, duration INTEGER, date_added INTEGER)");
            db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The table is chosen from the URI's last segment. The external video media URI ends
            // in media and the thumbnails URI in thumbnails, which match the two tables.
            return db.query(uri.getLastPathSegment(), projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // db.insert returns the new row id, or -1 on failure, and it is appended to the URI
            // for the caller to parse.
            return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
