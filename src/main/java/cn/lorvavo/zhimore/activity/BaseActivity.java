/*
 * Base activity that wraps SweetAlertDialog for progress, success, hint and error popups, and that
 * reads a device id and the app version name. The progress and success dialogs share one field, so
 * hideSimpleProgress cancels whichever of the two was shown last.
 */
package cn.lorvavo.zhimore.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class BaseActivity extends Activity {
    protected Toast exitToast;
    /**
     * Holds the latest progress or success dialog; hint and error dialogs are never stored here.
     */
    private SweetAlertDialog pDialog;
    protected long waitTime = 2000;
    protected long touchTime = 0;

    public void showSimpleProgress() {
        // Each call builds a new dialog and replaces the field, so an earlier one can no longer be
        // hidden through it.
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("请稍候......");
        // Not cancelable, so it stays on screen until hideSimpleProgress is called.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public void hideSimpleProgress() {
        if (pDialog != null) {
            pDialog.cancel();
        }
    }

    protected String getDeviceId_2() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = tm.getDeviceId();

        // Falls back to the ANDROID_ID setting when the telephony id is null or empty.
        if (androidId == null || androidId.equals("")) {
            androidId = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }

    protected String getVersionName() {
        // Returned unchanged if the package lookup throws.
        String versionName = "";
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                    0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    protected int getCurrentapiVersion() {
        return Build.VERSION.SDK_INT;
    }

    protected void showSimpleSuccessDialog(String message){
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE);
        pDialog.setTitleText(message);
        pDialog.show();
    }

    protected void showSimpleHintDialog(String message) {
        // Default-type dialog that a back press or an outside tap dismisses; it is not kept, so
        // nothing here can close it later.
        SweetAlertDialog sd = new SweetAlertDialog(this);
        sd.setCancelable(true);
        sd.setTitleText(message);
        sd.setCanceledOnTouchOutside(true);
        sd.show();
    }

    protected void showSimpleErrorDialog(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE).setTitleText(message).show();
    }

}
