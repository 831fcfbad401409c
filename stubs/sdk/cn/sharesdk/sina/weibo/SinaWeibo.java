// Plain stand-in for ShareSDK's SinaWeibo platform, an outside sign-in SDK that can't be had here.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
