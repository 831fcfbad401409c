/*
 * Exposes the Android WRITE_APN_SETTINGS permission name as a string constant inside a nested
 * permission class.
 */
package cn.lorvavo.zhimore;

public final class Manifest {
    public static final class permission {
        public static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";
    }
}
