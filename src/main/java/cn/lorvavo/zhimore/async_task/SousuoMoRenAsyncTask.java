/*
 * Runs the default lecture search off the UI thread. It sends city, keyword, page and category to
 * App.SOUSUO_MOREN and maps each "dataList" row of the reply to a ListViewItemBean_Fujin. The
 * reply's page totals are kept in fields and copied into every row bean. onPostExecute hands the
 * list, or null after an empty reply or a parse failure, to the SousuoCallBack.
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

public class SousuoMoRenAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Fujin>> {

    private SousuoCallBack sousuoCallBack;
    /**
     * Filled from the reply before any bean is built; each bean receives the same pair.
     */
    private int totalPage;
    private int totalResult;

    public SousuoMoRenAsyncTask(SousuoCallBack sousuoCallBack) {
        this.sousuoCallBack = sousuoCallBack;
    }

    @Override
    protected List<ListViewItemBean_Fujin> doInBackground(String... params) {

        List<ListViewItemBean_Fujin> list = new ArrayList<>();

        if (params != null && params.length > 0) {

            // Expects four strings in the order city, keyword, page, category sid, with no area.
            // Page and category must parse as integers, or NumberFormatException escapes the task.
            String city = params[0];
            String keyWord = params[1];
            int currentPage = Integer.parseInt(params[2]);
            int d3LectureCategorySid = Integer.parseInt(params[3]);


            // fastjson object for the request body; parsing below uses the fully qualified
            // org.json class because the short name is taken by this import.
            JSONObject json_sousuo = new JSONObject();
            json_sousuo.put("city", city);
            json_sousuo.put("keyword", keyWord);
            json_sousuo.put("currentPage", currentPage);
            json_sousuo.put("d3LectureCategorySid", d3LectureCategorySid);

            Log.i("123","city+keyWord:-->"+city+"/"+keyWord+"/"+d3LectureCategorySid);

            // An empty or null reply skips parsing and returns null.
            String str_sousuo = HttpPostUtil.httpPost(App.SOUSUO_MOREN, json_sousuo, false);
            Log.i("666", "默认str_sousuo:-->" + str_sousuo);

            if (str_sousuo != null && str_sousuo.length() > 0) {

                try {
                    org.json.JSONObject jsonObject_sousuo = new org.json.JSONObject(str_sousuo);
                    org.json.JSONObject result = jsonObject_sousuo.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");

                    // These must be set before the loop, since the bean constructor takes them for
                    // every row.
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
                        // The timestamp gains three zeros before formatting, so 1500000000 seconds
                        // is read as 1500000000000 milliseconds.
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");

                        ListViewItemBean_Fujin bean_sousuo = new ListViewItemBean_Fujin(jZ_sid, imageUrl, title, startTime, location, browseNum, totalPage, totalResult, lecturer, d1AppUserSid);
                        list.add(bean_sousuo);

                    }

                    // Reached only if every row parsed; a JSONException on any row drops the rows
                    // already added and returns null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Fujin> sousuoBeenList_result) {
        super.onPostExecute(sousuoBeenList_result);
        // Both null and an empty list are delivered, so the callback must tell a failed request
        // from a page with no rows.
        if (sousuoCallBack != null) {
            sousuoCallBack.getData(sousuoBeenList_result);
        }

    }

    public interface SousuoCallBack {
        public void getData(List<ListViewItemBean_Fujin> list);
    }
}
