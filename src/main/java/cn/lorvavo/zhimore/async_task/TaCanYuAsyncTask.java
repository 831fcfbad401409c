/*
 * Loads one page of lectures from App.MYCANYU for a given sid and delivers them as LectureBean
 * objects through a callback. doInBackground sends the sid and page number, reads
 * result.totalPage, result.totalResult and result.dataList, and builds one bean per row.
 * onPostExecute forwards the list on the main thread. The callback gets null when the response is
 * empty or any expected key is missing.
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
 * Takes Integer inputs (sid, then page number), reports no progress, and yields the parsed page as
 * its result.
 */
public class TaCanYuAsyncTask extends AsyncTask<Integer, Integer, List<LectureBean>> {
    /**
     * Optional listener; if null, onPostExecute skips delivery.
     */
    private TaCanYuOrFaCallBack taCanYuOrFaCallBack;

    public TaCanYuAsyncTask(TaCanYuOrFaCallBack taCanYuOrFaCallBack) {
        this.taCanYuOrFaCallBack = taCanYuOrFaCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {
        List<LectureBean> list = new ArrayList<>();
        // Expects params[0] as the sid and params[1] as the page; only the presence of the first
        // is checked.
        if (params != null && params.length > 0) {
            int sid = params[0];
            int currentPage = params[1];
            JSONObject json_fabu = new JSONObject();
            json_fabu.put("sid", sid);
            json_fabu.put("currentPage", currentPage);
            String str_ta = HttpPostUtil.httpPost(App.MYCANYU, json_fabu, false);
            Log.i("123", "他参与的str_-->" + str_ta);
            // A null or empty response goes straight to return null without parsing.
            if (str_ta != null && str_ta.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_ta);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    int totalPage = result.getInt("totalPage");
                    int totalResult = result.getInt("totalResult");
                    JSONArray dataList = result.getJSONArray("dataList");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String title = dataOb.getString("title");
                        long endTime = dataOb.getLong("endTime");
                        // Each lecture's own sid, separate from the sid taken from params for the
                        // request.
                        int lecturesid = dataOb.getInt("sid");
                        long startTime = dataOb.getLong("startTime");
                        String address = dataOb.getString("location");
                        int signupNum = dataOb.getInt("signupNum");
                        int signupNumMax = dataOb.getInt("signupNumMax");
                        int d1AppUserSid = dataOb.getInt("d1AppUserSid");

                        // The page totals are repeated in each bean, e.g. totalPage 3 and
                        // totalResult 25 appear in every row of any page, so a single item is
                        // enough to read the paging state.
                        LectureBean lectureBean = new LectureBean(totalPage, totalResult, imageUrl, title, endTime, lecturesid, startTime, address, signupNum, signupNumMax);
                        // The publisher id is not a constructor argument, so it is set on the bean
                        // after construction.
                        lectureBean.setD1AppUserSid(d1AppUserSid);
                        list.add(lectureBean);

                    }
                    // Returned even when dataList is empty, giving an empty list rather than null.
                    return list;


                } catch (JSONException e) {
                    // Any parse failure drops the whole page, including rows already added, and
                    // the method returns null.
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
        void getData(List<LectureBean> lectureBeenTaCanYuList);
    }
}
