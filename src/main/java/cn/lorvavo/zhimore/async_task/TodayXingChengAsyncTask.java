/*
 * Fetches the lectures on a user's schedule for today and delivers them as LectureBean objects
 * through a callback. The request carries only the user id. The response is parsed only when its
 * msg equals "ok". Each entry of result.rows becomes a bean via the seven-argument constructor,
 * which also stores the signUpId. Any other outcome hands null to the callback in onPostExecute.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的今日行程
 */

public class TodayXingChengAsyncTask extends AsyncTask<Integer, Integer, List<LectureBean>> {
    /**
     * Optional receiver of the result; null means it is not called.
     */
    private TodayXingChengCallBack todayXingChengCallBack;

    public TodayXingChengAsyncTask(TodayXingChengCallBack todayXingChengCallBack) {
        this.todayXingChengCallBack = todayXingChengCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {
        List<LectureBean> list = new ArrayList<>();
        // Expects a single integer, the user id, in params[0].
        if (params != null && params.length > 0) {
            int d1AppUserSid = params[0];
            JSONObject json_toaday = new JSONObject();
            json_toaday.put("d1AppUserSid", d1AppUserSid);
            String str_today = HttpPostUtil.httpPost(App.TODAYXINGCHENG, json_toaday, false);
            Log.i("123", "str_today:-->" + str_today);
            // A null or empty response skips parsing and returns null.
            if (str_today != null && str_today.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_today);
                    // A msg other than "ok" skips the block and ends in return null; a missing msg
                    // key throws and ends there too.
                    if (ob.getString("msg").equals("ok")) {
                        org.json.JSONObject result = ob.getJSONObject("result");
                        // Entries live under "rows" here, not "dataList", and the response carries
                        // no paging totals.
                        JSONArray rowsList = result.getJSONArray("rows");
                        for (int i = 0; i < rowsList.length(); i++) {
                            org.json.JSONObject dataOb = rowsList.getJSONObject(i);
                            String imageUrl = dataOb.getString("imageUrl");
                            String title = dataOb.getString("title");
                            int sid = dataOb.getInt("sid");
                            // Named apart from the request's d1AppUserSid because it is read per
                            // row, from each lecture.
                            int d1AppUserSid2 = dataOb.getInt("d1AppUserSid");
                            long startTime = dataOb.getLong("startTime");
                            String address = dataOb.getString("location");
                            // Kept in the bean next to the lecture sid, so each row holds both
                            // ids.
                            int signUpId = dataOb.getInt("signUpId");

                            LectureBean lectureBean = new LectureBean(imageUrl, title, sid, startTime, address, d1AppUserSid2, signUpId);
                            list.add(lectureBean);
                        }
                        // No rows yields an empty list rather than null.
                        return list;
                    }

                } catch (JSONException e) {
                    // A missing field in any row discards the rows already parsed and returns
                    // null.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);
        if (todayXingChengCallBack != null) {
            todayXingChengCallBack.getData(lectureBeenList);
        }
    }

    public interface TodayXingChengCallBack {
        void getData(List<LectureBean> lectureBeenTodayList);
    }
}
