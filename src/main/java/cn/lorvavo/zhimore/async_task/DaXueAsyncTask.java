/*
 * Fetches a list of names for a city in the background and hands it to GetCollegeCallBack on the
 * UI thread. The city from params[0] is posted to App.GET_DISTRICT, and each entry of the
 * top-level result array is added in order.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名：DaXueAsyncTask
 * 描   述：异步task，按城市获取列表
 */


public class DaXueAsyncTask extends AsyncTask<String, Integer, List<String>> {

    private GetCollegeCallBack getCollegeCallBack;

    public DaXueAsyncTask(GetCollegeCallBack getCollegeCallBack) {
        this.getCollegeCallBack = getCollegeCallBack;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        List<String> list = new ArrayList<>();
        if (params!=null && params.length>0){
            String areaName = params[0];
            JSONObject json = new JSONObject();
            json.put("city", areaName);
            String college_str = HttpPostUtil.httpPost(App.GET_DISTRICT, json, false);
            if (college_str!=null && college_str.length()>0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(college_str);
                    JSONArray result = ob.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        // The cast requires every entry to be a JSON string; a number or an object
                        // here would throw ClassCastException, which the JSONException handler
                        // does not catch.
                        String area = (String) result.get(i);
                        list.add(area);
                    }
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Null reaches the callback when params are missing, the response is empty or the JSON is
        // malformed; an empty result array gives an empty list.
        return null;
    }

    @Override
    protected void onPostExecute(List<String> strings) {
        super.onPostExecute(strings);
        if (getCollegeCallBack!=null){
            getCollegeCallBack.getData(strings);
        }
    }

    public interface GetCollegeCallBack{
        void getData(List<String> colleges);
    }
}
