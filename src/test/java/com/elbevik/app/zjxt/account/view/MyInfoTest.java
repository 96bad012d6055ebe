/*
 * Edits a signed-in user's profile through the real screens and checks the server record and the
 * local store afterwards. Gender goes through a number-picker dialog. Grade and true name go
 * through child activities: the test opens each one from the intent that was started and passes
 * its result intent back with `receiveResult`. The avatar path feeds in a picker result that holds
 * a small JPEG and checks the uploaded URL. The two private helpers search a view tree for dialog
 * controls that are not found by id.
 */
package com.elbevik.app.zjxt.account.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.zjxt.account.AccountTestBase;
import com.elbevik.app.zjxt.account.R;
import com.elbevik.app.zjxt.account.login.view.activity.SelectGradeAct;
import com.elbevik.app.zjxt.account.register.view.activity.RegistInputTrueNameAct;
import com.elbevik.app.zjxt.account.view.activity.MyInfoAct;
import com.elbevik.app.zjxt.account.view.activity.SettingAct;
import com.elbevik.app.zjxt.common.helper.AccountStore;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;

/** My info (gender, grade, real name); the saved values come back from the server. */
public class MyInfoTest extends AccountTestBase {

    /**
     * Returns the first view of the given class in a pre-order, depth-first walk from `root`, or
     * null if there is none. The root itself counts, and a view that is not a `ViewGroup` ends its
     * branch because the loop condition fails at once.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Uses the same walk as `first`, but matches a `TextView` whose whole text equals the string.
     * `contentEquals` compares against any `CharSequence`, styled text included. Returns null when
     * nothing matches.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void genderGradeAndNameAreSavedAndShownAgain() throws Exception {
        signedInAs("10101");
        SettingAct settings = open(SettingAct.class, new Intent());
        tap(find(settings, R.id.tv_personal_info));
        MyInfoAct info = openNext(MyInfoAct.class);
        // Before any edit, the seeded grade and an unset field must both show, which proves the
        // screen has loaded the user.
        waitUntil("user info", () -> texts(info).contains("二年级") && texts(info).contains("未设置"));

        tap(find(info, R.id.layout_gender));
        View root = info.getWindow().getDecorView();
        // Picker value 1 is the second choice, which the server is expected to save as the female
        // value.
        first(root, NumberPicker.class).setValue(1);
        // The dialog's confirm button is found by its label, within the window's decor view.
        tap(withText(root, "确定"));
        waitUntil("sex saved", () -> "女".equals(server.accounts().byId("10101").getString("Sex")));

        tap(find(info, R.id.layout_grade));
        // The grade screen does not run on its own; it is opened from the intent that was started,
        // so it sees the same extras.
        Intent choosing = waitForStarted(SelectGradeAct.class.getName());
        SelectGradeAct grade = open(SelectGradeAct.class, choosing);
        // Position 3 is the fourth grade, so the server is expected to store 4, the position plus
        // one.
        tap(((RecyclerView) find(grade, R.id.rcv_grades)).findViewHolderForAdapterPosition(3)
                .itemView.findViewById(R.id.cb_category));
        tap(find(grade, R.id.btn_next));
        // Hands the grade screen's result back to `MyInfoAct` under the same request intent.
        // Without this the info screen never learns the choice and nothing is saved.
        shadowOf(info).receiveResult(choosing, Activity.RESULT_OK, shadowOf(grade).getResultIntent());
        waitUntil("grade saved", () -> "4".equals(server.accounts().byId("10101").getString("UserGrede")));

        tap(find(info, R.id.layout_name));
        Intent naming = waitForStarted(RegistInputTrueNameAct.class.getName());
        RegistInputTrueNameAct name = open(RegistInputTrueNameAct.class, naming);
        type((EditText) find(name, R.id.et_true_name), "李小刚");
        tap(find(name, R.id.btn_next));
        shadowOf(info).receiveResult(naming, Activity.RESULT_OK, shadowOf(name).getResultIntent());
        // The name is checked first in the local store, then in the server record.
        waitUntil("name saved", () -> "李小刚".equals(AccountStore.loadUser(app()).getTrueName()));
        assertEquals("李小刚", server.accounts().byId("10101").getString("TrueName"));

        // A new screen must show all three saved values again, loaded afresh rather than kept from
        // the earlier screen.
        MyInfoAct again = open(MyInfoAct.class, new Intent());
        waitUntil("saved values", () -> texts(again).contains("李小刚"));
        assertTrue(texts(again).contains("女") && texts(again).contains("四年级"));
    }

    @Test
    public void avatarIsCompressedUploadedAndSaved() throws Exception {
        signedInAs("10101");
        grantStorageAndCamera();
        MyInfoAct info = open(MyInfoAct.class, new Intent());
        tap(find(info, R.id.layout_head));
        Intent picking = waitForStarted("com.elbevik.app.zjxt.common.view.activity.AppPhotoSelectorAct");

        // the picker's answer after the user took a photo and cropped it square
        File photo = new File(app().getFilesDir(), "crop.jpg");
        // A blank 200x200 bitmap, compressed to JPEG at quality 90, gives the upload a real image
        // file.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImageItem picked = new ImageItem(photo.getPath(), photo.getPath(), "crop.jpg", System.currentTimeMillis());
        // The compressed path points at the same file, so whichever path the screen uploads
        // exists.
        picked.setCompressPath(photo.getPath());
        ArrayList<ImageItem> result = new ArrayList<>();
        result.add(picked);
        // The result goes under the `select_result2` extra as an `ArrayList` of `ImageItem`, the
        // shape the info screen reads.
        shadowOf(info).receiveResult(picking, Activity.RESULT_OK, new Intent().putExtra("select_result2", result));

        // The avatar is waited on until it turns non-empty, which marks the save as having reached
        // the server.
        waitUntil("avatar saved", () -> !server.accounts().byId("10101").getString("Avatar").isEmpty());
        String url = server.accounts().byId("10101").getString("Avatar");
        assertTrue(url.startsWith(server.url("/files/avatar/")));
        // The saved URL must be the first URL of the first recorded upload, which ties the profile
        // change to that upload.
        assertEquals(url, server.records("upload").get(0).getJSONArray("urls").getString(0));
        waitUntil("stored", () -> url.equals(AccountStore.loadUser(app()).getAvatar()));
    }
}
