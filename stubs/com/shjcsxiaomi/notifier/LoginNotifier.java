// Stand-in for the channel SDK's LoginNotifier.
package com.shjcsxiaomi.notifier;

import com.shjcsxiaomi.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);
    void onFailed(String code, String message);
    void onCancel();
}
