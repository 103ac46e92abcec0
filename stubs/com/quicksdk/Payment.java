// Stand-in for the channel SDK (QuickSDK), which is not rebuilt here: only what PlatformActivity calls.
// Billing: every order goes unpaid unless a test has called answerPaidOnce() for the next one.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment instance = new Payment();
    private boolean paidOnce;

    public static Payment getInstance() {
        return instance;
    }

    // only a test calls this: the next order is paid
    public void answerPaidOnce() {
        paidOnce = true;
    }

    /**
     * Answers at once with no payment screen and never calls onCancel, unlike the real SDK.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        if (paidOnce) {
            paidOnce = false;
            QuickSDK.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
        } else {
            QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), "unpaid", "");
        }
    }
}
