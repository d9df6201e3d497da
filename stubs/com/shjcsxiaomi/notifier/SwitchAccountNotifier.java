// Stand-in for the channel SDK's SwitchAccountNotifier.
package com.shjcsxiaomi.notifier;

import com.shjcsxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String code, String message);
    void onCancel();
}
