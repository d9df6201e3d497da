// Stand-in for the Egret engine's player interface: the native calls the game can make.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
