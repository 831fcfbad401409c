// Plain stand-in for ShareSDK's Platform, an outside sign-in SDK that can't be had here.
// Sign-in answers as the service does for a user who completes it, with no network.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_USER_INFOR = 1;

    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean authValid;

    Platform(String name) {
        db = new PlatformDb(name);
    }

    /** No client app of the platform is here to sign in through, so this changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Signs the user in and fetches the user's info: the listener's onComplete gets
     * ACTION_USER_INFOR and the info, later on the main looper.
     */
    public void showUser(String account) {
        authValid = true;
        final PlatformActionListener l = listener;
        final HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
