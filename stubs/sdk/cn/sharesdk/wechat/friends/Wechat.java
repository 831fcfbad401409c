// Plain stand-in for ShareSDK's Wechat platform, an outside sign-in SDK that can't be had here.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
