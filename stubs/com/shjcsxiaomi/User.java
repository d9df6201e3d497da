// Stand-in for the channel SDK's sign-in: its own login dialog, and the SDK's own user events.
package com.shjcsxiaomi;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;

import com.shjcsxiaomi.entity.GameRoleInfo;
import com.shjcsxiaomi.entity.UserInfo;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        Log.d(Sdk.TAG, "login");
        showLogin(activity, false);
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isNew) {
        Log.d(Sdk.TAG, "setGameRoleInfo " + role + " isNew=" + isNew);
    }

    /** The SDK's own logout, which a real SDK fires from its own UI. */
    public void logout() {
        Log.d(Sdk.TAG, "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    /** The SDK's own account switch: the login dialog again; OK with an empty account switches to no user. */
    public void switchAccount(Activity activity) {
        Log.d(Sdk.TAG, "switchAccount");
        showLogin(activity, true);
    }

    private void showLogin(Activity activity, boolean isSwitch) {
        EditText account = new EditText(activity);
        account.setId(android.R.id.edit);
        account.setHint("account");
        Platform platform = Platform.getInstance();
        new AlertDialog.Builder(activity).setTitle("SDK login").setView(account).setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> {
                    String uid = account.getText().toString();
                    UserInfo user = uid.isEmpty() ? null : new UserInfo(uid);
                    Log.d(Sdk.TAG, "login answer: " + (user == null ? "no account" : uid));
                    if (isSwitch) {
                        platform.switchAccountNotifier.onSuccess(user);
                    } else if (user != null) {
                        platform.loginNotifier.onSuccess(user);
                    } else {
                        platform.loginNotifier.onFailed("-1", "no account");
                    }
                })
                .setNegativeButton("Cancel", (dialog, which) -> {
                    Log.d(Sdk.TAG, "login cancelled");
                    if (isSwitch) {
                        platform.switchAccountNotifier.onCancel();
                    } else {
                        platform.loginNotifier.onCancel();
                    }
                }).show();
    }
}
