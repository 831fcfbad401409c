/*
 * Looks up colleges for a city and country in the background and returns them as
 * ListViewItemBean_Xuexiao objects through a callback. doInBackground posts both strings to
 * App.GET_COLLEGE and maps each element of the result array into a bean. A response whose array is
 * empty yields null, the same as a failed request or bad JSON, rather than an empty list.
 * onPostExecute passes the outcome to the callback without a null check.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Xuexiao;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询学校的后台
 */

public class XueXiaoAsyncTask extends AsyncTask<String, String, List<ListViewItemBean_Xuexiao>> {

    /**
     * Must be non-null, because onPostExecute calls it unconditionally.
     */
    private XueXiaoBackData backData;

    public XueXiaoAsyncTask(XueXiaoBackData backData) {
        this.backData = backData;
    }

    @Override
    protected List<ListViewItemBean_Xuexiao> doInBackground(String... params) {
        // params[0] is the city and params[1] the country; only the first is guaranteed by this
        // check.
        if (params != null && params.length > 0) {
            String paramCity = params[0];
            String paramCountry = params[1];
            JSONObject json = new JSONObject();
            json.put("city", paramCity);
            json.put("country", paramCountry);

            String xuexiao_data = HttpPostUtil.httpPost(App.GET_COLLEGE, json, false);

            // A null or empty response goes straight to return null.
            if (xuexiao_data != null && xuexiao_data.length() > 0) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(xuexiao_data);
                    JSONArray array = object.getJSONArray("result");
                    // An empty array skips list creation, so callers see null both for "no
                    // colleges" and for failures.
                    if (array != null && array.length() > 0) {
                        List<ListViewItemBean_Xuexiao> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            org.json.JSONObject obj = array.getJSONObject(i);
                            String areaName = obj.getString("areaName");
                            String city = obj.getString("city");
                            String country = obj.getString("country");
                            String icon = obj.getString("icon");
                            String name = obj.getString("name");
                            boolean opened = obj.getBoolean("opened");
                            // Boxed to match the bean constructor's parameter type.
                            Integer sid = obj.getInt("sid");
                            ListViewItemBean_Xuexiao bean = new ListViewItemBean_Xuexiao(areaName, city, country, icon, name, opened, sid);
                            list.add(bean);
                        }
                        // Returned only when at least one college was parsed.
                        return list;
                    }
                } catch (JSONException e) {
                    // Any missing field in an element discards the whole list and returns null.
                    e.printStackTrace();
                }
            }
        }

        return null;

    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Xuexiao> listViewItemBean_xuexiaos) {
        super.onPostExecute(listViewItemBean_xuexiaos);
        // Runs on the main thread and forwards the list, or null, as it is.
        backData.getData(listViewItemBean_xuexiaos);
    }

    public interface XueXiaoBackData {
        void getData(List<ListViewItemBean_Xuexiao> listViewItemBean_xuexiaos);
    }
}
