// Stand-in for the Unity engine, which is not rebuilt here: each message for the game's scripts goes to the log
// under the tag "UnityPlayer" as "<gameObject>.<method>: <message>".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs; Unity calls the named method on the GameObject.
        Log.i("UnityPlayer", gameObject + "." + method + ": " + message);
    }
}
