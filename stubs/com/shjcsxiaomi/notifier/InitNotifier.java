// Stand-in for the channel SDK's InitNotifier.
package com.shjcsxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();
    void onFailed(String code, String message);
}
