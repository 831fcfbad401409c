/*
 * Loads recommended lectures for a city and hands them to a callback as LectureBean objects. The
 * city string is posted to App.TUIJIANXINGCHENG, and the response is parsed only when msg equals
 * "ok". In that case result is itself an array, and each element becomes a bean that includes the
 * lecturer and the view count as text. onPostExecute delivers the list, or null on an empty
 * response, a non-"ok" msg or malformed JSON, on the main thread.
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
 * 讲座推荐行程数据
 */

public class TuiJianXingChengAsyncTask extends AsyncTask<String, Integer, List<LectureBean>> {
    /**
     * Optional listener; onPostExecute checks it for null before calling.
     */
    private TuiJianXingChengCallBack tuiJianXingChengCallBack;

    public TuiJianXingChengAsyncTask(TuiJianXingChengCallBack tuiJianXingChengCallBack) {
        this.tuiJianXingChengCallBack = tuiJianXingChengCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(String... params) {
        List<LectureBean> list = new ArrayList<>();
        // Only params[0], the city name, is read.
        if (params != null && params.length > 0) {
            String city = params[0];
            JSONObject json_uiJian = new JSONObject();
            json_uiJian.put("city", city);
            String str_today = HttpPostUtil.httpPost(App.TUIJIANXINGCHENG, json_uiJian, false);
            Log.i("444", "推荐行程:-->" + str_today);
            // A null or empty body skips parsing and falls through to return null.
            if (str_today != null && str_today.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_today);
                    // Any msg other than "ok" leads to return null instead of an empty list.
                    if (ob.getString("msg").equals("ok")) {
                        // Here result is the array itself, unlike the paged tasks where it is an
                        // object wrapping dataList.
                        JSONArray resultList = ob.getJSONArray("result");
                        for (int i = 0; i < resultList.length(); i++) {
                            org.json.JSONObject dataOb = resultList.getJSONObject(i);
                            String imageUrl = dataOb.getString("imageUrl");
                            String title = dataOb.getString("title");
                            int sid = dataOb.getInt("sid");
                            int d1AppUserSid = dataOb.getInt("d1AppUserSid");
                            long startTime = dataOb.getLong("startTime");
                            String address = dataOb.getString("location");
                            String lecturer = dataOb.getString("lecturer");
                            int browseNum = dataOb.getInt("browseNum");
                            // browseNum is passed as text, so a count of 42 becomes "42".
                            LectureBean lectureBean = new LectureBean(imageUrl, title, sid, startTime, address, lecturer, "" + browseNum, d1AppUserSid);
                            list.add(lectureBean);
                        }
                        // An empty result array returns an empty list.
                        return list;
                    }

                } catch (JSONException e) {
                    // A missing field in any element discards the whole list and returns null.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);
        if (tuiJianXingChengCallBack != null) {
            tuiJianXingChengCallBack.getData(lectureBeenList);
        }
    }

    public interface TuiJianXingChengCallBack {
        void getData(List<LectureBean> lectureBeenTodayList);
    }
}
