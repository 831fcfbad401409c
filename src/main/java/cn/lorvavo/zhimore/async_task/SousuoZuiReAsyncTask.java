/*
 * Runs a lecture search ordered by a caller-chosen newOrhotStatus off the UI thread. It posts
 * city, keyword, page, status and category to App.SOUSUO_NEW_OR_HOT, the same endpoint as
 * SousuoZuiXinAsyncTask, and maps each "dataList" row to a ListViewItemBean_Fujin. The reply's
 * page totals are stored in fields and written into every bean. onPostExecute passes the list, or
 * null on an empty reply or parse failure, to the SousuoZuiReCallBack.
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

public class SousuoZuiReAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Fujin>> {

    private SousuoZuiReCallBack sousuoZuiReCallBack;
    /**
     * Assigned from the reply before the row loop and then copied into each bean, not exposed
     * otherwise.
     */
    private int totalPage;
    private int totalResult;

    public SousuoZuiReAsyncTask(SousuoZuiReCallBack sousuoZuiReCallBack) {
        this.sousuoZuiReCallBack = sousuoZuiReCallBack;
    }

    @Override
    protected List<ListViewItemBean_Fujin> doInBackground(String... params) {

        // Returned only after every row parses; each failure path returns null instead.
        List<ListViewItemBean_Fujin> list = new ArrayList<>();

        if (params != null && params.length > 0) {

            // Expects five strings in the order city, keyword, page, newOrhotStatus, category sid;
            // the last three must parse as integers or NumberFormatException is thrown.
            String city = params[0];
            String keyWord = params[1];
            int currentPage = Integer.parseInt(params[2]);
            // Sent under the key "newOrhotStatus"; this value is the only request field that sets
            // this task apart from SousuoZuiXinAsyncTask.
            int newOrhotStatus = Integer.parseInt(params[3]);
            int d3LectureCategorySid = Integer.parseInt(params[4]);

            JSONObject json_sousuoZuiRe = new JSONObject();

            json_sousuoZuiRe.put("city", city);
            json_sousuoZuiRe.put("keyword", keyWord);
            json_sousuoZuiRe.put("currentPage", currentPage);
            json_sousuoZuiRe.put("newOrhotStatus", newOrhotStatus);
            json_sousuoZuiRe.put("d3LectureCategorySid", d3LectureCategorySid);

            // The request is a fastjson object while the reply is parsed with org.json, hence the
            // fully qualified class names below.
            String str_sousuoZuiRe = HttpPostUtil.httpPost(App.SOUSUO_NEW_OR_HOT, json_sousuoZuiRe, false);
            Log.i("1239", "最热str_sousuo:-->" + str_sousuoZuiRe);

            if (str_sousuoZuiRe != null && str_sousuoZuiRe.length() > 0) {

                try {
                    org.json.JSONObject jsonObject_sousuoZuiRe = new org.json.JSONObject(str_sousuoZuiRe);

                    org.json.JSONObject result = jsonObject_sousuoZuiRe.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");

                    // Taken before the loop because every bean needs both; with totalPage 4 and
                    // totalResult 37 every row stores 4 and 37.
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
                        // Formatting uses the device's default time zone; a seconds value of
                        // 1500000000 reaches Date as 1500000000000.
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");

                        ListViewItemBean_Fujin bean_sousuoZuiRe = new ListViewItemBean_Fujin(jZ_sid, imageUrl, title, startTime, location, browseNum, totalPage, totalResult, lecturer, d1AppUserSid);
                        list.add(bean_sousuoZuiRe);

                    }

                    // An empty "dataList" returns an empty list; a missing key in any row throws
                    // JSONException and the method falls through to null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }


        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Fujin> sousuoZuiReBeenList_result) {
        super.onPostExecute(sousuoZuiReBeenList_result);
        // The result is forwarded unchecked, so callers receive null for failures and an empty
        // list for no rows.
        if (sousuoZuiReCallBack != null) {
            sousuoZuiReCallBack.getData(sousuoZuiReBeenList_result);
        }

    }

    public interface SousuoZuiReCallBack {
        public void getData(List<ListViewItemBean_Fujin> list);
    }


}
