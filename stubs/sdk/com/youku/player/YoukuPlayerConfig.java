// Plain stand-in for the Youku player SDK's set-up, an outside video SDK that can't be had here.
// The stand-in player fetches nothing, so it needs no log switch, keys or start-up.
package com.youku.player;

import android.content.Context;

public class YoukuPlayerConfig {
    public static void setLog(boolean log) {
    }

    public static void setClientIdAndSecret(String clientId, String clientSecret) {
    }

    public static void onInitial(Context context, String userAgent) {
    }
}
