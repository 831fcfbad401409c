/*
 * Holds a single app id string as a compile-time constant.
 */
package cn.lorvavo.zhimore.utils;

public class Constants {
	// appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
