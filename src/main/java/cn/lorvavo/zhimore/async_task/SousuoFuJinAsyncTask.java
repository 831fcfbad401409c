/*
 * Runs a paged lecture search filtered by city, keyword, area and category off the UI thread. It
 * posts a fastjson request to App.FUJIN and maps each "dataList" row of the reply to a
 * ListViewItemBean_Fujin. The page totals from the same reply are stored in fields and copied into
 * every bean, so each row carries the paging figures. onPostExecute passes the result to the
 * callback as it is, including null when nothing came back or the reply did not parse.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Fujin;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SousuoFuJinAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Fujin>> {

    private SousuoFuJinCallBack sousuoFuJinCallBack;
    /**
     * Written in doInBackground before the row loop; beyond this, the task only uses them to stamp
     * each bean.
     */
    private int totalPage;
    private int totalResult;

    public SousuoFuJinAsyncTask(SousuoFuJinCallBack sousuoFuJinCallBack) {
        this.sousuoFuJinCallBack = sousuoFuJinCallBack;
    }

    @Override
    protected List<ListViewItemBean_Fujin> doInBackground(String... params) {

        // Allocated up front but returned only after a full parse; every failure path returns null
        // instead.
        List<ListViewItemBean_Fujin> list = new ArrayList<>();

        // Callers must pass five strings in this order: city, keyword, page, area, category sid.
        // Only emptiness is checked, so fewer than five throws ArrayIndexOutOfBoundsException, and
        // a non-numeric page or category throws NumberFormatException; neither is caught here.
        if (params != null && params.length > 0) {


            String city = params[0];
            String keyWord = params[1];
            int currentPage = Integer.parseInt(params[2]);
            String area = params[3];
            int d3LectureCategorySid = Integer.parseInt(params[4]);



            // The request is built with fastjson's JSONObject. The reply is parsed with org.json,
            // whose JSONObject must therefore be written with its full package name.
            JSONObject json_sousuoFujin = new JSONObject();

            json_sousuoFujin.put("city", city);
            json_sousuoFujin.put("keyword", keyWord);
            json_sousuoFujin.put("currentPage", currentPage);
            json_sousuoFujin.put("area", area);
            json_sousuoFujin.put("d3LectureCategorySid", d3LectureCategorySid);



            String str_sousuoFujin = HttpPostUtil.httpPost(App.FUJIN, json_sousuoFujin, false);
            Log.i("666", "附近str_sousuoFujin:-->" + str_sousuoFujin);

            if (str_sousuoFujin != null && str_sousuoFujin.length() > 0) {

                try {
                    org.json.JSONObject jsonObject_sousuoFujin = new org.json.JSONObject(str_sousuoFujin);
                    org.json.JSONObject result = jsonObject_sousuoFujin.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");

                    // Read before the loop because every bean below takes both totals; with
                    // totalPage 3 and totalResult 25, each row of this page stores 3 and 25.
                    totalPage = result.getInt("totalPage");
                    totalResult = result.getInt("totalResult");

                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);

                        String imageUrl = jsonObject_rows.getString("imageUrl");
                        String title = jsonObject_rows.getString("title");
                        long startTime_Long = jsonObject_rows.getLong("startTime");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // startTime comes in seconds; appending "000" turns it into milliseconds
                        Date d1 = new Date(Long.valueOf(startTime_Long + "000"));
                        // A seconds value of 1500000000 becomes the string "1500000000000", parsed
                        // back to milliseconds and formatted in the device's default time zone.
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");

                        ListViewItemBean_Fujin bean_sousuoFujin = new ListViewItemBean_Fujin(jZ_sid, imageUrl, title, startTime, location, browseNum, totalPage, totalResult, lecturer, d1AppUserSid);
                        list.add(bean_sousuoFujin);

                    }

                    // An empty "dataList" still reaches here and yields an empty list, which the
                    // callback receives as distinct from null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Fujin> sousuoFujinBeenList_result) {
        super.onPostExecute(sousuoFujinBeenList_result);
        // A missing callback is tolerated; the result, null or not, is passed on unchecked.
        if (sousuoFuJinCallBack != null) {
            sousuoFuJinCallBack.getData(sousuoFujinBeenList_result);
        }

    }

    public interface SousuoFuJinCallBack {
        public void getData(List<ListViewItemBean_Fujin> list);
    }
}
