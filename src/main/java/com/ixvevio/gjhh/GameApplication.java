/*
 * Application class whose onCreate does nothing beyond calling the superclass.
 */
package com.ixvevio.gjhh;

public class GameApplication extends com.shjcsxiaomi.GameApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
