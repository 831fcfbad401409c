// Plain stand-in for the Youku player SDK's PlayerListener, an outside video SDK that can't be
// had here. Screens override the calls they care about.
package com.youku.player.base;

public abstract class PlayerListener {
    public void onComplete() {
    }

    public void onError(int errorType, PlayerErrorInfo errorInfo) {
    }

    public void OnCurrentPositionChanged(int msec) {
    }

    public void onVideoNeedPassword(int callback) {
    }
}
