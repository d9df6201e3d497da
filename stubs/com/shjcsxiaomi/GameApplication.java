// Stand-in for the channel SDK's application class: its setup only logs.
package com.shjcsxiaomi;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(Sdk.TAG, "application onCreate");
    }
}
