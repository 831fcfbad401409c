/*
 * Submits an application with school, name, phone and verification code to App.SHENQING in the
 * background, and passes an Integer outcome to a listener on the UI thread. The outcome is the
 * reply's "result" when msg equals "ok". It is 0 in every other case, including an empty reply or
 * a parse error.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

/**
 * 申请异步任务
 */
public class ShenQingAsyncTask extends AsyncTask<String,String,Integer> {

    private ShenQingBackData backData;

    public ShenQingAsyncTask(ShenQingBackData backData) {
        this.backData = backData;
    }

    @Override
    protected Integer doInBackground(String... params) {

        if (params != null && params.length > 0){
            // Expects school, name, phone and the SMS code, in that order.
            String school = params[0];
            String name = params[1];
            String phone = params[2];
            JSONObject json_shenqing = new JSONObject();
            json_shenqing.put("school", school);
            json_shenqing.put("name", name);
            json_shenqing.put("phone", phone);
            json_shenqing.put("code", params[3]);
            String str_shenqing = HttpPostUtil.httpPost(App.SHENQING,json_shenqing,false);

            if (str_shenqing != null && str_shenqing.length() >0){
                try {
                    org.json.JSONObject object = new org.json.JSONObject(str_shenqing);
                    // get throws JSONException if msg is absent, which also ends in 0; msg is
                    // compared with the String "ok".
                    if (object.get("msg").equals("ok")){
                        return object.getInt("result");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 0 is the single failure value, so a success whose result is 0 looks the same to the
        // listener.
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The listener is called without a null check, and the Integer it receives is never null,
        // because doInBackground always returns a number.
        backData.getData(result);
    }

    public interface ShenQingBackData{
        void getData(Integer msg);
    }
}
