/*
 * Posts one feedback message off the main thread and hands the raw response string to the callback
 * on the main thread. params[0] is the user id as decimal text, and params[1] is the content.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 意见反馈异步任务
 */
public class FeedbackAsyncTask extends AsyncTask<String, String, String> {

    private FeedbackBackData backData;

    public FeedbackAsyncTask(FeedbackBackData backData) {
        this.backData = backData;
    }

    @Override
    protected String doInBackground(String... params) {
        // 用户id, 反馈内容
        JSONObject json_feedback = new JSONObject();
        // Integer.parseInt throws NumberFormatException on a non-numeric id, and that exception
        // escapes doInBackground.
        json_feedback.put("d1AppUserSid", Integer.parseInt(params[0]));
        json_feedback.put("content", params[1]);
        return HttpPostUtil.httpPost(App.FEEDBACK, json_feedback, false);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        backData.getData(result);
    }

    public interface FeedbackBackData {
        void getData(String result);
    }
}
