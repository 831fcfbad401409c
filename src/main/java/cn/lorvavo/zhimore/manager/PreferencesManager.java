/*
 * Stores five on/off push-notification switches as booleans in one private SharedPreferences file,
 * each with a save and a get method that open the file again on every call. Readers default to
 * true, so a switch that was never saved counts as on. saveAll writes the same value to all five
 * keys, each through its own synchronous commit.
 */
package cn.lorvavo.zhimore.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

	/**
	 * Name of the preferences file that holds every key below; changing it makes all saved
	 * switches read back as their default true.
	 */
	private static final String SYS_SETTING = "sys_setting";
	/**
	 * These key strings are what is stored in the file, so renaming one loses the value saved
	 * under the old name.
	 */
	private static final String IS_NEW_MSG = "is_new_msg";
	private static final String SYS_MSG = "sys_msg";
	private static final String PINGLUN_ZAN = "pinglun_zan_msg";
	private static final String TIXING = "tixing";
	private static final String TONGZHI = "tongzhi";

	/**
	 * 保存消息推送总开关，默认开
	 */
	public static void saveNewMsg(Context context, boolean flg) {
		// commit blocks until the write is stored; its boolean result is ignored here.
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(IS_NEW_MSG, flg);
		editor.commit();
	}

	public static boolean getNewMsg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		// Returns true when the key has never been written, for example on a fresh install before
		// any save.
		return sp.getBoolean(IS_NEW_MSG, true);
	}

	/**
	 * 系统消息推送设置，默认开
	 */
	public static void saveSysMsg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SYS_MSG, flg);
		editor.commit();
	}

	public static boolean getSysMsg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		return sp.getBoolean(SYS_MSG, true);
	}

	/**
	 * 评论赞推送设置，默认开
	 */
	public static void savePinglunZanMsg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(PINGLUN_ZAN, flg);
		editor.commit();
	}

	public static boolean getPinglunZanMsg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		return sp.getBoolean(PINGLUN_ZAN, true);
	}

	/**
	 * 提醒推送设置，默认开
	 */
	public static void saveTixingMsg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TIXING, flg);
		editor.commit();
	}

	public static boolean getTixingMsg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		return sp.getBoolean(TIXING, true);
	}

	/**
	 * 通知推送设置，默认开
	 */
	public static void saveTongzhiMsg(Context context, boolean flg) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(TONGZHI, flg);
		editor.commit();
	}

	public static boolean getTongzhiMsg(Context context) {
		SharedPreferences sp = context.getSharedPreferences(SYS_SETTING,
				Context.MODE_PRIVATE);
		return sp.getBoolean(TONGZHI, true);
	}
	
	/**
	 * 保存所有设置为开 或者 关
	 */
	public static void saveAll(Context context, boolean flg) {
		// The order has no effect because each key is independent; each call opens the file and
		// commits on its own, so the file is written five times.
		saveNewMsg(context, flg);
		savePinglunZanMsg(context, flg);
		saveSysMsg(context, flg);
		saveTixingMsg(context, flg);
		saveTongzhiMsg(context, flg);
	}

}
