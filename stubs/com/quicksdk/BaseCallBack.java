// Stand-in for the channel SDK (QuickSDK), which is not rebuilt here: only what PlatformActivity calls.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
