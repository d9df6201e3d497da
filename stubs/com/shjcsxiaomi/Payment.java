// Stand-in for the channel SDK's billing: logs the order and always answers unpaid.
package com.shjcsxiaomi;

import android.app.Activity;
import android.util.Log;

import com.shjcsxiaomi.entity.GameRoleInfo;
import com.shjcsxiaomi.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(Sdk.TAG, "pay " + order + " " + role + ": unpaid");
        Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "-1", "unpaid");
    }
}
