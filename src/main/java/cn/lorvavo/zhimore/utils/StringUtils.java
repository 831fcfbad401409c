/*
 * Checks phone numbers, passwords and emoji, and shows messages through one shared Toast.
 * request_Judge and request_Judge2 read a server reply, such as one from HttpPostUtil, and map a
 * null, empty or NetError reply to a message and false. Otherwise they inspect the JSON msg field.
 */
package cn.lorvavo.zhimore.utils;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtils {
	/**
	 * Created on the first showToast call and reused afterwards, so a new message replaces the
	 * showing text instead of stacking, and hideToast can cancel it.
	 */
	public static Toast toast = null;

	// 验证表单的信息的正则表达式
	/**
	 * 验证手机格式
	 */
	public static boolean isPhone(String et_phone) {
		boolean isPass = true;

		if (et_phone.length() == 0) {
			isPass = false;
		} else if (!et_phone.matches("^[1][3,4,5,7,8][0-9]{9}$")) {
			isPass = false;
		}
		return isPass;
	}

	/**
	 * 比较两次密码是否相同
	 * */
	public static boolean compare(String firstPwd, String secondPwd) {
		boolean isPass = false;
		if (firstPwd.equals(secondPwd)) {
			isPass = true;
		}
		return isPass;
	}

	/**
	 * 验证密码
	 */
	public static boolean isPassword(Context context, String et_password) {
		boolean isPass = true;
		// Exactly six characters passes; five shows the hint and returns false.
		if (et_password.length() < 6) {
			isPass = false;
			Toast.makeText(context, "请输入6位数以上的密码", Toast.LENGTH_SHORT).show();
		}
		return isPass;
	}

	/**
	 * 显示Toast
	 */
	public static void showToast(Context context, String s, int time) {
		if (toast != null) {
			toast.setText(s);
			toast.setDuration(time);
			toast.show();
		} else {
			toast = Toast.makeText(context, s, time);
			toast.show();
		}

	}

	/**
	 * 隐藏
	 */
	public static void hideToast() {
		if (toast != null) {
			toast.cancel();
		}
	}

	/**
	 * 判断字符串是否非空
	 */
	public static Boolean stringIsEmpty(String string) {
		// True only for a non-null string of at least one char; a single space counts as
		// non-empty.
		if (string == null || string.equals("") || string.length() == 0) {
			return false;
		}
		return true;

	}

	/**
	 * 判断是否是Emoji
	 * 
	 * @param codePoint
	 *            比较的单个字符
	 * @return
	 */
	public static boolean isEmojiCharacter(char codePoint) {
		// True for any char outside the listed ranges. 'A' (0x41) lies in 0x20 to 0xD7FF and gives
		// false, while a surrogate half such as 0xD800 gives true. 0x263A is singled out and also
		// gives true.
		return !((codePoint == 0x0) || (codePoint == 0x9)
				|| (codePoint == 0xA) || (codePoint == 0xD)
				|| ((codePoint >= 0x20) && (codePoint <= 0xD7FF) && (codePoint != 0x263A))
				|| ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) 
				|| ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF))
				);
	}

	/**
	 * 判断是否包含emoji表情
	 * 
	 * @param str
	 * @return 如果包含，返回true ，否则返回false
	 */

	public static boolean isEmojiCharacter(CharSequence str) {

		// Checks UTF-16 units one at a time, so a character stored as a surrogate pair is caught
		// at its first half.
		for (int i = 0; i < str.length(); i++) {

			if (isEmojiCharacter(str.charAt(i)))

				return true;

		}

		return false;

	}
	/**
	 * 判断返回结果
	 */
	public static Boolean request_Judge(String result,Context context) {
		//判断网络
		Boolean requestResult = true;
		if (result == null || result.equals("")){
			showToast(context, "连接服务器失败，请检查网络!", 1000);
			requestResult = false;
		}else if(result.equals("NetError")){
			showToast(context, "请检查网络是否连接!", 1000);
			requestResult = false;
		}else{
			try {
				//判断返回结果状态
				JSONObject jsonObject = new JSONObject(result);
				// A reply that is not JSON, or that lacks msg or desc, lands in the catch, and the
				// method then returns true.
				String msg = jsonObject.get("msg").toString();
				String desc = jsonObject.get("desc").toString();
				if(msg.equals("error")){
					showToast(context, "错误提示:" + desc, 1000);
					return requestResult;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	
		return requestResult;
	
	}	
	/**
	 * 判断返回结果意见反馈
	 */
	public static Boolean request_Judge2(String result,Context context) {
		//判断网络
		Boolean requestResult = true;
		if (result == null || result.equals("")){
			showToast(context, "连接服务器失败，请检查网络!", 1000);
			requestResult = false;
		}else if(result.equals("NetError")){
			showToast(context, "请检查网络是否连接!", 1000);
			requestResult = false;
		}else{
			try {
				//判断返回结果状态
				JSONObject jsonObject = new JSONObject(result);
				String msg = jsonObject.get("msg").toString();
				// Only a msg equal to error gives false; any other value, and a parse failure
				// caught below, give true.
				if(msg.equals("error")){
					showToast(context, "意见反馈失败！", 1000);
					return false;
				}
				return requestResult;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return requestResult;
		}
	
		return requestResult;
	
	}
}
