/*
 * Loads one page of featured lectures for a city in the background and delivers them to a callback
 * on the main thread. The request sent to App.JingXuan carries isStatus, currentPage and city. The
 * reply's result object supplies totalPage, totalResult and dataList. Each row's startTime is
 * turned from seconds into a yyyy-MM-dd HH:mm string, and it goes into a ListViewItemBean_Jingxuan
 * with the other fields and both totals. onPostExecute passes the list, or null when the call or
 * the parsing fails, to JingXuanCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Jingxuan;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JingXuanAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Jingxuan>> {
    private JingXuanCallBack jingXuanCallBack;
    /**
     * The totals are filled from the reply before the loop and copied into every bean of the page.
     */
    private int totalPage;
    private int totalResult;

    /**
     * 精选 查询
     */
    public JingXuanAsyncTask(JingXuanCallBack jingXuanCallBack) {
        this.jingXuanCallBack = jingXuanCallBack;
    }

    public interface JingXuanCallBack {
        void getData(List<ListViewItemBean_Jingxuan> jingxuenBeenList);
    }

    @Override
    protected List<ListViewItemBean_Jingxuan> doInBackground(String... params) {
        List<ListViewItemBean_Jingxuan> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            //获取网络数据
            int isStatus = Integer.parseInt(params[0]);
            int currentPage = Integer.parseInt(params[1]);
            String city = params[2];
            JSONObject json_jingxuan = new JSONObject();
            json_jingxuan.put("isStatus", isStatus);
            json_jingxuan.put("currentPage", currentPage);
            json_jingxuan.put("city", city);
            String str_jingxuan = HttpPostUtil.httpPost(App.JingXuan, json_jingxuan, false);
            Log.i("123", city + "str_jingxuan:-->" + str_jingxuan);
            if (str_jingxuan != null && str_jingxuan.length() > 0) {
                /**
                 * 返回值JsonObject组装
                 */
                try {
                    org.json.JSONObject jsonObject_JingXuan = new org.json.JSONObject(str_jingxuan);
                    org.json.JSONObject result = jsonObject_JingXuan.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");
                    // Reading these before the loop means a reply missing either total fails the
                    // page even if dataList is present.
                    totalPage = result.getInt("totalPage");
                    totalResult = result.getInt("totalResult");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");
                        String imageUrl = jsonObject_rows.getString("imageUrl");
                        String title = jsonObject_rows.getString("title");
                        long startTime_Long = jsonObject_rows.getLong("startTime");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // Appending "000" to the digits of startTime multiplies it by 1000, so
                        // 1600000000 seconds becomes 1600000000000 ms. The result is formatted in
                        // the device's default time zone.
                        Date d1 = new Date(Long.valueOf(startTime_Long + "000"));
                        String startTime = simpleDateFormat.format(d1);
                        //上面是  string -->  date -->string  对时间的处理
                        String location = jsonObject_rows.getString("location");
                        // getString returns the text of a numeric value, so browseNum reaches the
                        // bean as a string.
                        String browseNum = jsonObject_rows.getString("browseNum");
                        int sid=jsonObject_rows.getInt("sid");
                        /**
                         * 将各个对应的数据,组成Bean
                         * 并加入到集合列表
                         */
                        ListViewItemBean_Jingxuan bean_jingxuan = new ListViewItemBean_Jingxuan(d1AppUserSid, imageUrl, title, startTime, location, browseNum,sid, totalPage, totalResult);
                        list.add(bean_jingxuan);
                    }
                    // An empty dataList returns an empty list, which callers can tell apart from
                    // the null returned on failure.
                    return list;
                } catch (JSONException e) {
                    // Any missing or mistyped field drops the rows parsed so far, and null is
                    // returned.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Jingxuan> jingxuenBeenList) {
        super.onPostExecute(jingxuenBeenList);
        if (jingXuanCallBack != null) {
            // Runs on the main thread; the callback must handle a null list.
            jingXuanCallBack.getData(jingxuenBeenList);
        }
    }

}
