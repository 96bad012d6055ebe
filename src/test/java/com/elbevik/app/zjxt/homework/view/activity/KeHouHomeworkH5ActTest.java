/*
 * Exercises the after-class H5 activity through its JavaScript bridge. User 10001 opens work 301,
 * and the offline package's index.html loads from local storage. H5Page plays the web page,
 * calling bridge methods and reading the javascript: URL the activity loads in reply. The test
 * checks work and user info, a relayed API call, picking and uploading a picture, and the photo
 * viewer. Reopening the activity must fetch only the version file, as the server's h5package
 * download log shows.
 */
package com.elbevik.app.zjxt.homework.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.widget.h5webview.H5Page;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.model.UserInfo;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct;
import com.elbevik.app.zjxt.common.view.activity.AppPhotoViewAct;
import com.elbevik.app.zjxt.homework.R;
import com.elbevik.app.zjxt.homework.model.HomeWorkListInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode lets picture() encode a real JPEG from a Bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeHouHomeworkH5ActTest extends AppTestBase {

    @Test
    public void offlinePackageLoadsAndThePageGetsRealAnswers() throws Exception {
        // The user is stored from the server's own account view, so getUserInfo answers with the
        // id the server knows.
        AccountStore.saveUser(app(), JSON.parseObject(
                server.accounts().view(server.accounts().byId("10001")).toJSONString(), UserInfo.class));
        ActivityController<KeHouHomeworkH5Act> first = open();
        KeHouHomeworkH5Act screen = first.get();
        WebView webView = screen.findViewById(R.id.bridge_webview);
        H5Page page = new H5Page(webView);
        waitUntil("page loaded", () -> page.last() != null && page.last().endsWith("/v1/index.html"));
        assertTrue(new File(page.last().substring("file://".length())).isFile());

        // onPageFinished is fired by hand, and the activity replies by loading
        // javascript:apiReady(1).
        shadowOf(webView).getWebViewClient().onPageFinished(webView, page.last());
        assertEquals("javascript:apiReady(1)", page.last());
        // page.answer() reads the JSON returned for the last call, and 301 is the id set in
        // open().
        page.call("getHomeWorkInfo", "");
        assertEquals(301, page.answer().getIntValue("workId"));
        page.call("getUserInfo", "");
        assertEquals("10001", page.answer().getJSONObject("info").getString("userId"));

        JSONObject request = new JSONObject(true);
        request.put("url", "https://transport-host.example/api/Transport/EventHandle");
        request.put("tag", "load");
        request.put("method", 1);
        // params.json is itself a JSON string, so its inner quotes are escaped twice, once for the
        // Java literal and once for the nested JSON.
        request.put("params", JSON.parseObject("{\"json\":\"{\\\"Cmd\\\":\\\"GetAfterClassWork\\\",\\\"JsonParts\\\":{\\\"workId\\\":301}}\"}"));
        request.put("succeedFuc", "onApi");
        request.put("failedFuc", "onApiError");
        page.call("appHttpApi", request);
        waitUntil("work shown", () -> page.last().startsWith("javascript:onApi("));
        // 17 is the length of the "javascript:onApi(" prefix, and the last character dropped is
        // the closing parenthesis, leaving just the JSON argument.
        JSONObject data = JSON.parseObject(page.last().substring(17, page.last().length() - 1)).getJSONObject("data");
        assertEquals(1, data.getIntValue("ResultCode"));
        assertTrue(data.toJSONString(), data.getString("Value").contains("课后练习：春天的古诗"));

        page.call("selectImage", "{\"imageCount\":1,\"uploadImageFuc\":\"onImages\",\"returnType\":1}");
        // selectImage must start AppPhotoSelectorAct for a result, and that result is faked with
        // one ImageItem under the select_result2 extra.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AppPhotoSelectorAct.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(picture(), null, "p.jpg", System.currentTimeMillis()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("select_result2", picked));
        waitUntil("picture uploaded", () -> page.last().startsWith("javascript:onImages("));
        String url = JSON.parseObject(page.last().substring("javascript:onImages(".length(), page.last().length() - 1))
                .getJSONArray("image").getString(0);
        // The URL handed to the page must equal the first URL the server recorded for the upload,
        // so the page gets the uploaded copy and not the local path.
        assertEquals(server.records("upload").get(0).getJSONArray("urls").getString(0), url);

        page.call("lookBigPicture", "{\"pictures\":[\"" + url + "\"],\"pictureIndex\":0}");
        assertEquals(AppPhotoViewAct.class.getName(), nextStarted().getComponent().getClassName());

        // The first activity is fully torn down before the second one opens.
        first.pause().stop().destroy();
        WebView again = open().get().findViewById(R.id.bridge_webview);
        waitUntil("page loaded again", () -> shadowOf(again).getLastLoadedUrl() != null);
        // The first open fetches ver.txt and v1.zip, and the second open fetches only ver.txt, so
        // the zip is not downloaded again.
        assertEquals("[ver.txt, v1.zip, ver.txt]", downloads());
    }

    /**
     * Calls KeHouHomeworkH5Act.start from a plain host activity, then builds the activity from the
     * intent that start() issued; id 301 is what getHomeWorkInfo later returns.
     */
    private ActivityController<KeHouHomeworkH5Act> open() {
        HomeWorkListInfo work = new HomeWorkListInfo();
        work.setId(301);
        work.setDescription("课后练习：春天的古诗");
        KeHouHomeworkH5Act.start(Robolectric.buildActivity(Activity.class).setup().get(), work);
        return Robolectric.buildActivity(KeHouHomeworkH5Act.class, nextStarted()).setup();
    }

    /**
     * Returns the file names of the h5package requests in order, each taken after the last slash
     * of its path, as in "[ver.txt, v1.zip, ver.txt]".
     */
    private String downloads() {
        ArrayList<String> names = new ArrayList<>();
        for (JSONObject record : server.records("h5package")) {
            String path = record.getString("path");
            names.add(path.substring(path.lastIndexOf('/') + 1));
        }
        return names.toString();
    }

    /**
     * Writes a 40 by 30 ARGB bitmap as a quality-90 JPEG into the app's files directory and
     * returns its path; try-with-resources closes the stream before the path is used.
     */
    private static String picture() throws Exception {
        File file = new File(app().getFilesDir(), "p.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
