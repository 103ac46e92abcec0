// Stand-in for the channel SDK (QuickSDK), which is not rebuilt here: only what PlatformActivity calls.
// Each login signs in a new account with its own uid and token; the reported role goes to the log.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User instance = new User();
    private int signIns;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        signIns++;
        // Signs in at once with no login screen; the real SDK waits for the user.
        QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo("user" + signIns, UUID.randomUUID().toString()));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        Log.i("QuickSDK", "setGameRoleInfo " + roleInfo + (isCreate ? " created" : ""));
    }
}
