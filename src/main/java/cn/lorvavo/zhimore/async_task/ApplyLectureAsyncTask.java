/*
 * Fetches the dates on which a given user takes part in lectures and delivers them to a callback
 * on the UI thread as "yyyy-MM-dd" strings. The user sid is posted as "sid" to App.RILI_CANYU.
 * Only a response whose msg equals "ok" is parsed, and each result entry's startTime is turned
 * into a date string.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名：ApplyLectureAsyncTask
 * 文件描述：演讲日期列表，异步获取数据task
 */
public class ApplyLectureAsyncTask extends AsyncTask<Integer,Integer,List<String>> {

    private ApplyLectureCallBack applyLectureCallBack;

    public ApplyLectureAsyncTask(ApplyLectureCallBack applyLectureCallBack) {
        this.applyLectureCallBack = applyLectureCallBack;
    }

    @Override
    protected List<String> doInBackground(Integer... params) {
        List<String> list = new ArrayList<>();
        // Only params[0] is used. Null is returned for missing params, an empty response, a msg
        // other than "ok", or malformed JSON.
        if (params!=null && params.length>0){
            int d1AppUserSid = params[0];
            JSONObject json_ApplyLecture = new JSONObject();
            json_ApplyLecture.put("sid",d1AppUserSid);
            String str_ApplyLecture = HttpPostUtil.httpPost(App.RILI_CANYU, json_ApplyLecture, false);
            if (str_ApplyLecture!=null && str_ApplyLecture.length()>0){
                try {
                    org.json.JSONObject json1 = new org.json.JSONObject(str_ApplyLecture);
                    String msg = json1.getString("msg");
                    if (msg.equals("ok")){
                        JSONArray resultList = json1.getJSONArray("result");
                        for (int i = 0; i < resultList.length(); i++) {
                            org.json.JSONObject jsonObject_rows = resultList.getJSONObject(i);
                            long startTime_Long = jsonObject_rows.getLong("startTime");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            // 服务端时间为秒，补"000"转为毫秒
                            Date d1 = new Date(Long.valueOf(startTime_Long+"000"));
                            String startTime = simpleDateFormat.format(d1);
                            // Entries keep the server's order and duplicates are not removed, so
                            // two lectures on the same day give the same string twice.
                            list.add(startTime);
                        }
                        return list;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<String> benList_result) {
        super.onPostExecute(benList_result);
        if (applyLectureCallBack != null){
            applyLectureCallBack.getData(benList_result);
        }
    }

    public interface ApplyLectureCallBack{
        void getData(List<String> dateList);
    }
}
