// Stand-in for the channel SDK (QuickSDK), which is not rebuilt here: only what PlatformActivity calls.
// No extension function is supported.
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int functionType) {
        // Always false; the real SDK's answer depends on the channel.
        return false;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        callBack.onFailed(functionType);
    }
}
