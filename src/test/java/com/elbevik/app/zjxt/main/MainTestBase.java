package com.elbevik.app.zjxt.main;

import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.zjxt.AppTestBase;
import com.elbevik.app.zjxt.common.constants.AppConstants;
import com.elbevik.app.zjxt.common.helper.AccountStore;
import com.elbevik.app.zjxt.common.helper.PrefsHelper;
import com.elbevik.app.zjxt.common.model.UserInfo;

/**
 * A signed-in user (as a sign-in leaves the store) and the permissions the user allows.
 */
public abstract class MainTestBase extends AppTestBase {

    /** Stores the server's answer for this seed user, as a sign-in does. */
    protected UserInfo signIn(String userId) {
        UserInfo user = JSON.parseObject(server.accounts().view(server.accounts().byId(userId)).toJSONString(),
                UserInfo.class);
        AccountStore.saveUser(app(), user);
        return user;
    }

    /** The guest account of this device, as the guest sign-in leaves it. */
    protected UserInfo signInGuest() {
        PrefsHelper.saveDeviceId(app(), "device-1");
        JSONObject guest = new JSONObject(true);
        guest.put("kind", "youke");
        guest.put("UserName", "device-1");
        guest.put("TrueName", "游客");
        guest.put("UserType", 0);
        guest.put("Isautocreate", 1);
        guest.put("SchoolCode", "");
        guest.put("ClassList", new JSONArray());
        String id = server.accounts().add(guest).getString("UserId");
        AccountStore.saveYoukeName(app(), "device-1");
        return signIn(id);
    }

    /** The user taps Allow on every permission the app asks for. */
    protected static void allowPermissions() {
        shadowOf(app()).grantPermissions(AppConstants.STORAGE_LOCATION_PHONE_PERMISSIONS);
        shadowOf(app()).grantPermissions(AppConstants.READ_WRITE_STORAGE_PERMISSIONS);
        shadowOf(app()).grantPermissions(AppConstants.LOCATION_PERMISSIONS);
    }
}
