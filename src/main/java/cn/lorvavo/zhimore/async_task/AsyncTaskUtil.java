package cn.lorvavo.zhimore.async_task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载讲义: params[0] is the file's URL and params[1] the name to save it under, in the JiangYi
 * folder on the SD card. The caller's handler already uses what 1 to 11 for its own replies, so
 * this task sends it nothing and shows the outcome itself in a toast.
 */
public class AsyncTaskUtil extends AsyncTask<String, Integer, File> {
    private Context context;

    public AsyncTaskUtil(Context context, Handler handler) {
        this.context = context;
    }

    @Override
    protected File doInBackground(String... params) {
        // ':' is not allowed in names on the SD card's file system.
        File dir = new File(Environment.getExternalStorageDirectory(), "JiangYi");
        File file = new File(dir, params[1].replace(":", ""));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            if (connection.getResponseCode() != 200) {
                return null;
            }
            dir.mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return file;
        } catch (Exception e) {
            Log.i("123", "讲义下载失败:-->" + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            Toast.makeText(context, "讲义已保存至:" + file.getPath(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, "讲义下载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
