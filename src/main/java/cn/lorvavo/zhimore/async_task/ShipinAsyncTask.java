/*
 * Loads the video list for one id on a background thread, turns each element of the reply's
 * "result" array into a ListViewItemBean_Shipin, and hands the list to a MyShipinCallBack on the
 * UI thread. doInBackground builds a URL from the first Integer parameter, posts it through
 * HttpPostUtil and parses the reply with org.json. onPostExecute then forwards only a non-empty
 * list. A missing parameter, an empty reply or a JSON error ends in null, which the callback never
 * receives.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipinAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_Shipin>> {

    /**
     * Set once in the constructor and read only in onPostExecute, which calls it without a null
     * check, so it must not be null.
     */
    private MyShipinCallBack myShipinCallBack;

    public ShipinAsyncTask(MyShipinCallBack myShipinCallBack){
        this.myShipinCallBack = myShipinCallBack;
    }

    @Override
    protected List<ListViewItemBean_Shipin> doInBackground(Integer... params) {

        // Only the first parameter is used; execute() with no arguments skips the request and
        // returns null.
        if (params != null && params.length > 0) {
            Integer params_sid = params[0];

            // The id sits between the base path and a fixed suffix, so id 12 yields App.ShiPinList
            // + "/12/vedios".
            String url = App.ShiPinList + "/" + params_sid + "/vedios";

            Log.i("ShiPinAsyncTask", "发送请求的URL=" + url);
            // The id travels in the URL, so null is passed instead of a JSON request object.
            String str_shipin = HttpPostUtil.httpPost(url, null, false);
            Log.i("ShiPinAsyncTask", "返回的视频列表数据：" + str_shipin);

            if (str_shipin != null && str_shipin.length() > 0) {

                List<ListViewItemBean_Shipin> list = new ArrayList<ListViewItemBean_Shipin>();
                try {
                    JSONObject jsonObject_shipin = new JSONObject(str_shipin);
                    JSONArray result = jsonObject_shipin.getJSONArray("result");
                    // A missing "result" key throws JSONException before this check. An empty
                    // array leaves the loop unrun and returns an empty list, which onPostExecute
                    // then drops.
                    if (result != null && result.length() > 0) {
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject jsonObject_rows = result.getJSONObject(i);

                            int auther = jsonObject_rows.getInt("auther");
                            String autherName = jsonObject_rows.getString("autherName");
                            int commentCount = jsonObject_rows.getInt("commentCount");
                            String commonUrl = jsonObject_rows.getString("commonUrl");

                            // Unlike the search tasks, createTime goes to Date unchanged, so it is
                            // read as milliseconds. It is formatted in the device's default time
                            // zone.
                            long createTime_Long = jsonObject_rows.getLong("createTime");
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date d1 = new Date(createTime_Long);

                            String createTime = sdf.format(d1);

                            String dr = jsonObject_rows.getString("dr");
                            int favs = jsonObject_rows.getInt("favs");
                            String htmlUrl = jsonObject_rows.getString("htmlUrl");
                            String imagePath = jsonObject_rows.getString("imagePath");
                            String memo = jsonObject_rows.getString("memo");
                            int plays = jsonObject_rows.getInt("plays");
                            int sid = jsonObject_rows.getInt("sid");
                            String title = jsonObject_rows.getString("title");

                            ListViewItemBean_Shipin listViewItemBean_shipin =
                                    new ListViewItemBean_Shipin(auther, autherName, commentCount,
                                             commonUrl, createTime, dr, favs, htmlUrl,
                                            imagePath, memo, plays, sid, title);
                                    list.add(listViewItemBean_shipin);
                        }
                    }
                    // Each field is read with a strict getter, so one row missing a key throws,
                    // the partly built list is discarded, and null is returned.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Shipin> listViewItemBean_shipins) {
        super.onPostExecute(listViewItemBean_shipins);
        // Null and empty results both stop here with no callback, so the caller gets no signal
        // that a load failed or came back empty.
        if (listViewItemBean_shipins != null && listViewItemBean_shipins.size() > 0){
            myShipinCallBack.getData(listViewItemBean_shipins);
        }
    }

    public  interface MyShipinCallBack{
        public void getData(List<ListViewItemBean_Shipin> list);
    }
}
