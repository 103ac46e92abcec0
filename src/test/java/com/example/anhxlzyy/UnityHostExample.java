/*
 * Runs one session in the order a game would make its calls and asserts nothing. It prints the log
 * lines of both tags in the order they were written, then the address that was opened and whether
 * exit finished the activity.
 */
package com.example.anhxlzyy;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// The game engine's side of the start (README): launches PlatformActivity as Android does, makes the calls that a
// game script makes, and prints what the game receives (tag UnityPlayer) and what the channel SDK was told (QuickSDK).
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void playAsAGameScript() {
        PlatformActivity activity = PlatformActivityTest.launch();
        activity.HXInit();
        activity.HXLogin();
        activity.HXSubmitUserConfig("10001", "Hero", "1", 1, "S1", 0, 0, "createRole");
        // Payment has no paid order set up here, so this order is answered as failed.
        activity.HXPay("", 600, "Diamond 60", "diamond_60", "", "", "", "Hero", "10001", "1", "", "1", "", "", "", "");
        activity.HXSwitchAccount();
        activity.StartWebView("https://example.com/");
        activity.HXExitGame();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("UnityPlayer") || item.tag.equals("QuickSDK")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        // The web view's intent is the first activity started in the session, so it is the next
        // one in the queue.
        System.out.println("web page opened: " + shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        System.out.println("finished after exit: " + activity.isFinishing());
    }
}
