// Stand-in for the channel SDK's platform: keeps the orientation and the app's notifiers.
package com.shjcsxiaomi;

import android.util.Log;

import com.shjcsxiaomi.notifier.ExitNotifier;
import com.shjcsxiaomi.notifier.InitNotifier;
import com.shjcsxiaomi.notifier.LoginNotifier;
import com.shjcsxiaomi.notifier.LogoutNotifier;
import com.shjcsxiaomi.notifier.PayNotifier;
import com.shjcsxiaomi.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform INSTANCE = new Platform();
    boolean isLandScape;
    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;

    public static Platform getInstance() {
        return INSTANCE;
    }

    public void setIsLandScape(boolean isLandScape) {
        Log.d(Sdk.TAG, "setIsLandScape " + isLandScape);
        this.isLandScape = isLandScape;
    }

    /** This stand-in has no exit dialog of its own, so the game shows its own. */
    public boolean isShowExitDialog() {
        return false;
    }

    public Platform setInitNotifier(InitNotifier notifier) {
        initNotifier = notifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier notifier) {
        loginNotifier = notifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier notifier) {
        logoutNotifier = notifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        switchAccountNotifier = notifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier notifier) {
        payNotifier = notifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier notifier) {
        exitNotifier = notifier;
        return this;
    }
}
