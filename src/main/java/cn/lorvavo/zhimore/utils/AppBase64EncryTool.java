package cn.lorvavo.zhimore.utils;

import android.util.Base64;

public class AppBase64EncryTool {

    /**
     * 图片字节转为 Base64 文本（不换行，放在 JSON 里上传）
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
