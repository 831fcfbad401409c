/*
 * Asks the server at App.REMOVE_LECTURE to delete one lecture and reports the outcome to a
 * BackData listener on the UI thread. The reply is reduced to a string. It is "ok" on success and
 * the server's "result" text otherwise. It is null when the arguments are missing, the reply is
 * empty or the reply cannot be parsed.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import org.json.JSONException;

/**
 * 删除我发布的讲座异步任务
 */
public class MyFaBuDeleteAsyncTask extends AsyncTask<Integer,Integer,String> {

    private BackData backData;

    public MyFaBuDeleteAsyncTask(BackData backData) {
        this.backData = backData;
    }

    @Override
    protected String doInBackground(Integer... params) {

        if (params != null && params.length  > 0){
            // The lecture sid comes first, then the user id, which is sent as d1AppUserSid.
            int sid = params[0];
            int user_id = params[1];

            JSONObject json_params = new JSONObject();
            json_params.put("d1AppUserSid",user_id);
            json_params.put("sid", sid);

            String response = HttpPostUtil.httpPost(App.REMOVE_LECTURE,json_params,false);


            if (response != null && response.length()> 0){

                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    String msg = json.getString("msg");
                    // When msg is anything other than "ok", the reply's result field is returned
                    // as the message text.
                    if (msg.equals("ok"))
                        return "ok";
                    else
                        return json.getString("result");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // backData is called without a null check, so the task must be built with a listener.
        backData.getData(s);
    }


    public interface BackData{
        void getData(String response);
    }
}
