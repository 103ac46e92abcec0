/*
 * Checks PlatformActivity's calls from the game against the channel SDK stubs by reading the log:
 * what the game receives is logged under UnityPlayer, and what the SDK was told is logged under
 * QuickSDK. launch() and sent() are also used by DownloadAndPagesTest and UnityHostExample. Dialog
 * button clicks take effect only after the main looper is idled.
 */
package com.example.anhxlzyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quicksdk.Payment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlatformActivityTest {
    /**
     * The two permissions PlatformActivity asks for at start, in the order it requests them.
     */
    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    // launched as Android does, after the user granted the permissions
    static PlatformActivity launch() {
        // Granted before the activity is built, so onCreate finds them and goes straight to SDK
        // init.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        return Robolectric.buildActivity(PlatformActivity.class).setup().get();
    }

    // the messages that the game received for this method
    static List<String> sent(String method) {
        // Messages are logged as "PlatformListener.<method>: <message>", so
        // "PlatformListener.InitCallback: ANXYLZYYC" yields "ANXYLZYYC".
        String prefix = "PlatformListener." + method + ": ";
        List<String> messages = new ArrayList<>();
        for (String message : logged("UnityPlayer")) {
            if (message.startsWith(prefix)) {
                messages.add(message.substring(prefix.length()));
            }
        }
        return messages;
    }

    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps the log order, which tests rely on when they compare lists.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void startInitialisesTheSdkWhenPermissionsAreGranted() {
        launch();
        // This message appears only once SDK init has succeeded.
        assertTrue(logged("QuickSDK").contains("初始化成功"));
    }

    @Test
    public void startAsksForThePermissionsWhenNotGranted() {
        // Built without granting the permissions first, so the activity must ask for them instead
        // of starting init.
        PlatformActivity activity = Robolectric.buildActivity(PlatformActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(List.of(PERMISSIONS), List.of(request.requestedPermissions));
        assertFalse(logged("QuickSDK").contains("初始化成功"));
        // the user's answer; storage writes are never granted on recent Android
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Init goes ahead after the answer, even though the storage permission was denied.
        assertTrue(logged("QuickSDK").contains("初始化成功"));
    }

    @Test
    public void initAnswersTheGameCode() {
        launch().HXInit();
        assertEquals(List.of("ANXYLZYYC"), sent("InitCallback"));
    }

    @Test
    public void loginAnswersPlatformIdAndToken() {
        launch().HXLogin();
        assertEquals(1, sent("LoginCallback").size());
        // platform_id is made of word characters, and the token may also hold hyphens; the stub
        // User signs in with uids like user1 and UUID tokens.
        assertTrue(sent("LoginCallback").get(0).matches("platform_id=\\w+&token=[\\w-]+"));
    }

    @Test
    public void roleReportTellsCreationFromUpgradeAndLogin() {
        PlatformActivity activity = launch();
        activity.HXSubmitUserConfig("r7", "Hero", "12", 3, "S3", 0, 0, "createRole");
        activity.HXSubmitUserConfig("r7", "Hero", "13", 3, "S3", 0, 0, "upgradeRole");
        activity.HXSubmitUserConfig("r7", "Hero", "13", 3, "S3", 0, 0, "loginRole");
        activity.HXSubmitUserConfig("r7", "Hero", "13", 3, "S3", 0, 0, "deleteRole");
        // createRole reports with the created flag, upgradeRole and loginRole report without it,
        // and deleteRole reports nothing; entry 0 is the init message, which is why the slice
        // starts at 1.
        assertEquals(List.of("setGameRoleInfo role r7 Hero level 12 on server 3 S3 created",
                "setGameRoleInfo role r7 Hero level 13 on server 3 S3",
                "setGameRoleInfo role r7 Hero level 13 on server 3 S3"), logged("QuickSDK").subList(1, 4));
        // Four entries in all, the init message and three reports, so deleteRole added none.
        assertEquals(4, logged("QuickSDK").size());
    }

    @Test
    public void payAnswersFailedUnlessPaid() {
        PlatformActivity activity = launch();
        activity.HXPay("x", 600, "Diamond 60", "d60", "", "", "", "Hero", "r7", "12", "extra", "3", "", "", "", "");
        // Only the next order is paid; Payment clears the flag after that one order.
        Payment.getInstance().answerPaidOnce();
        activity.HXPay("x", 600, "Diamond 60", "d60", "", "", "", "Hero", "r7", "12", "extra", "3", "", "", "", "");
        assertEquals(List.of("ret=-1", "ret=0"), sent("PayCallback"));
    }

    @Test
    public void switchAccountLogsInAnotherAccount() {
        PlatformActivity activity = launch();
        activity.HXLogin();
        // The new account is reported through LoginCallback, not through a callback of its own.
        activity.HXSwitchAccount();
        List<String> logins = sent("LoginCallback");
        assertEquals(2, logins.size());
        // Each sign-in gets a new uid, so the platform_id part before & must differ.
        assertNotEquals(logins.get(0).split("&")[0], logins.get(1).split("&")[0]);
    }

    @Test
    public void exitAsksFirstAndOkFinishes() {
        PlatformActivity activity = launch();
        activity.HXExitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The game's own prompt, which shows because the channel stub has no exit dialog.
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A dialog button click reaches its listener through a message on the main looper, so the
        // looper is idled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        activity.HXExitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void platformMgrIsOne() {
        assertSame(PlatformMgr.getInstance(), PlatformMgr.getInstance());
    }
}
