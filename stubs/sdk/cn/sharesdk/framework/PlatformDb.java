// Plain stand-in for ShareSDK's PlatformDb, an outside sign-in SDK that can't be had here.
// The signed-in user's id, name and token are derived from the platform name (e.g. "qq-user-1").
package cn.sharesdk.framework;

public class PlatformDb {
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return platformName.toLowerCase() + "-user-1";
    }

    public String getUserName() {
        return platformName + "用户1";
    }

    public String getToken() {
        return platformName.toLowerCase() + "-token-1";
    }

    /** The user shared no gender. */
    public String getUserGender() {
        return null;
    }

    /** The user has no picture. */
    public String getUserIcon() {
        return null;
    }
}
