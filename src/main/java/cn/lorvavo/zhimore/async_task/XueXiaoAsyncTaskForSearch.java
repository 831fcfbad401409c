/*
 * Searches for schools on a background thread and hands the parsed list to a callback. The caller
 * runs the task with a city and a school name. doInBackground posts them as a JSON body to the
 * search endpoint, reads the "result" array of the reply and maps each element to a
 * ListViewItemBean_Xuexiao. onPostExecute then passes that list, or null, to the XueXiaoBackData
 * given to the constructor. The request body is built with fastjson, while the reply is parsed
 * with org.json.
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

public class XueXiaoAsyncTaskForSearch extends AsyncTask<String, String, List<ListViewItemBean_Xuexiao>> {

    /**
     * Receiver of the finished result, set once in the constructor and called on the UI thread
     * after the background work ends.
     */
    private XueXiaoBackData backData;

    public XueXiaoAsyncTaskForSearch(XueXiaoBackData backData) {
        this.backData = backData;
    }

    @Override
    protected List<ListViewItemBean_Xuexiao> doInBackground(String... params) {

        // params[0] is read as the city and params[1] as the school name, so callers pass both;
        // with no parameters the request is skipped and null is returned.
        if (params != null && params.length > 0) {

            String paramCity = params[0];
            String paramSchoolName = params[1];

            JSONObject json = new JSONObject();
            json.put("city", paramCity);
            json.put("name", paramSchoolName);

            // A null or empty reply falls through to the final return null.
            String xuexiao_data = HttpPostUtil.httpPost(App.SEARCH_SCHOOL, json, false);

            if (xuexiao_data != null && xuexiao_data.length() > 0) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(xuexiao_data);
                    // getJSONArray throws JSONException when "result" is absent or not an array,
                    // and the catch below turns that into a null result.
                    JSONArray array = object.getJSONArray("result");
                    // An empty array also yields null rather than an empty list, so the callback
                    // cannot tell no matches from a failed request.
                    if (array != null && array.length() > 0) {
                        List<ListViewItemBean_Xuexiao> list = new ArrayList<>();
                        // Each element must carry all seven keys with the right types, because one
                        // missing or mistyped field throws and discards the whole list; for
                        // example, three schools where the third lacks "icon" give null, not two
                        // items.
                        for (int i = 0; i < array.length(); i++) {
                            org.json.JSONObject obj = array.getJSONObject(i);
                            String areaName = obj.getString("areaName");
                            String city = obj.getString("city");
                            String country = obj.getString("country");
                            String icon = obj.getString("icon");
                            String name = obj.getString("name");
                            boolean opened = obj.getBoolean("opened");
                            // getInt returns a primitive that is boxed into the Integer the bean
                            // constructor takes.
                            Integer sid = obj.getInt("sid");

                            ListViewItemBean_Xuexiao bean = new ListViewItemBean_Xuexiao(areaName, city, country, icon, name, opened, sid);
                            list.add(bean);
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
    protected void onPostExecute(List<ListViewItemBean_Xuexiao> listViewItemBean_xuexiaos) {
        super.onPostExecute(listViewItemBean_xuexiaos);
        // Runs on the main thread, so the callback may touch views; it receives null on every
        // failure path above and must check for it.
        backData.getData(listViewItemBean_xuexiaos);
    }

    /**
     * Implemented by the caller to receive the search outcome; getData is invoked from
     * onPostExecute.
     */
    public interface XueXiaoBackData {
        void getData(List<ListViewItemBean_Xuexiao> listViewItemBean_xuexiaos);
    }

}
