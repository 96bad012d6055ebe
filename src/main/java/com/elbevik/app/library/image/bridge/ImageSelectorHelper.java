/*
 * Bridges callers to the image selector screen and converts what it returns. A lazily created
 * singleton forwards an ImageConfig and a request code to ImageGroupSelectorAct.start.
 * parseSelectResult turns the ImageItem list found under the "select_result2" extra into JSON
 * objects with "path" and "compressPath" keys, and convertToImages rebuilds ImageItems from such
 * objects. Both conversions return null, not an empty list, when their input is null or empty.
 */
package com.elbevik.app.library.image.bridge;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.library.image.activity.ImageGroupSelectorAct;
import com.elbevik.app.library.image.model.ImageConfig;
import com.elbevik.app.library.image.model.ImageItem;

import java.util.ArrayList;

public class ImageSelectorHelper {
    private static ImageSelectorHelper instance;

    public static ImageSelectorHelper getInstance() {
        // Every call takes the class lock, so two threads making the first call at once still end
        // up sharing one instance.
        synchronized (ImageSelectorHelper.class) {
            if (instance == null) {
                instance = new ImageSelectorHelper();
            }
            return instance;
        }
    }

    private ImageSelectorHelper() {

    }

    public void startSelector(Activity activity, ImageConfig imageConfig, int requestCode) {
        ImageGroupSelectorAct.start(activity, imageConfig, requestCode);
    }

    public ArrayList<JSONObject> parseSelectResult(Intent data) {
        ArrayList<JSONObject> imagePathList = null;
        // The unchecked cast throws ClassCastException if the extra holds another type; a missing
        // extra gives null and so a null result.
        ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra("select_result2");
        if (imageList != null && imageList.size() > 0) {
            imagePathList = new ArrayList<>();
            for (ImageItem item : imageList) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("path", item.getPath());
                jsonObject.put("compressPath", item.getCompressPath());
                imagePathList.add(jsonObject);
            }
        }
        return imagePathList;
    }

    public ArrayList<ImageItem> convertToImages(ArrayList<JSONObject> jsonObjects) {
        ArrayList<ImageItem> imageList = null;
        if (jsonObjects != null && jsonObjects.size() > 0) {
            imageList = new ArrayList<>();
            for (JSONObject jsonObject : jsonObjects) {
                ImageItem item = new ImageItem();
                // fastjson's getString gives null for an absent key, so the item's path or
                // compressPath is then left null.
                item.setPath(jsonObject.getString("path"));
                item.setCompressPath(jsonObject.getString("compressPath"));
                imageList.add(item);
            }
        }
        return imageList;
    }
}
