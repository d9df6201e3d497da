// Stand-in for the channel SDK's PayNotifier.
package com.shjcsxiaomi.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);
    void onFailed(String cpOrderID, String code, String message);
    void onCancel(String cpOrderID);
}
