/*
 * Retrieves one page of lectures from App.MYFABU for a given sid and passes them as LectureBean
 * objects to a callback. The request carries the sid and page number. The response's result object
 * supplies totalPage, totalResult and a dataList array, which is mapped row by row into beans. The
 * result reaches TaCanYuOrFaCallBack in onPostExecute on the main thread. It is null if the server
 * returned nothing or a required key was absent.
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
 * 他发布的异步任务
 */

public class TaFaBuAsyncTask extends AsyncTask<Integer, Integer, List<LectureBean>> {
    /**
     * Listener for the parsed page; a null listener means the result is not delivered.
     */
    private TaCanYuOrFaCallBack taCanYuOrFaCallBack;

    public TaFaBuAsyncTask(TaCanYuOrFaCallBack taCanYuOrFaCallBack) {
        this.taCanYuOrFaCallBack = taCanYuOrFaCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {
        List<LectureBean> list = new ArrayList<>();
        // params[0] is the sid and params[1] the page number; the length check only guarantees the
        // first.
        if (params != null && params.length > 0) {
            int sid = params[0];
            int currentPage = params[1];
            JSONObject json_fabu = new JSONObject();
            json_fabu.put("sid", sid);
            json_fabu.put("currentPage", currentPage);
            String str_ta = HttpPostUtil.httpPost(App.MYFABU, json_fabu, false);
            Log.i("123", "他发布的str_-->" + str_ta);
            // A null or empty response body skips parsing and ends in return null.
            if (str_ta != null && str_ta.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_ta);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // The page totals are read once and then stamped into every bean, e.g. page 2
                    // of 4 with 31 results gives each row totalPage 4 and totalResult 31.
                    int totalPage = result.getInt("totalPage");
                    int totalResult = result.getInt("totalResult");
                    JSONArray dataList = result.getJSONArray("dataList");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String title = dataOb.getString("title");
                        long endTime = dataOb.getLong("endTime");
                        // The lecture's own id, distinct from the sid sent in the request.
                        int lecturesid = dataOb.getInt("sid");
                        long startTime = dataOb.getLong("startTime");
                        String address = dataOb.getString("location");
                        int signupNum = dataOb.getInt("signupNum");
                        int signupNumMax = dataOb.getInt("signupNumMax");
                        int d1AppUserSid = dataOb.getInt("d1AppUserSid");

                        LectureBean lectureBean = new LectureBean(totalPage, totalResult, imageUrl, title, endTime, lecturesid, startTime, address, signupNum, signupNumMax);
                        // The publisher id is set separately because the ten-argument constructor
                        // has no slot for it.
                        lectureBean.setD1AppUserSid(d1AppUserSid);
                        list.add(lectureBean);

                    }
                    // An empty dataList still returns a non-null empty list.
                    return list;

                } catch (JSONException e) {
                    // A missing or mistyped field aborts the whole page and leads to return null.
                    e.printStackTrace();
                }
            }
        }

        return null;
    }


    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);
        if (taCanYuOrFaCallBack != null) {
            taCanYuOrFaCallBack.getData(lectureBeenList);
        }
    }

    public interface TaCanYuOrFaCallBack {
        void getData(List<LectureBean> lectureBeenTaFaBuList);
    }
}
