/*
 * Runs a lecture search on App.SOUSUO_NEW_OR_HOT off the UI thread, with the ordering status given
 * by the caller. It builds the request and parses the reply the same way as SousuoZuiReAsyncTask,
 * without logging the reply, and maps each "dataList" row to a ListViewItemBean_Fujin. The page
 * totals from the reply are kept in fields and stamped into every bean. onPostExecute forwards the
 * list, or null, to the SousuoZuiXinCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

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

public class SousuoZuiXinAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Fujin>> {

    private SousuoZuiXinCallBack sousuoZuiXinCallBack;
    private int totalPage;
    /**
     * Set from the reply's "result" object before the rows are built; every bean gets the same
     * pair.
     */
    private int totalResult;

    public SousuoZuiXinAsyncTask(SousuoZuiXinCallBack sousuoZuiXinCallBack) {
        this.sousuoZuiXinCallBack = sousuoZuiXinCallBack;
    }

    @Override
    protected List<ListViewItemBean_Fujin> doInBackground(String... params) {

        // Handed back only on a complete parse; every failure path returns null.
        List<ListViewItemBean_Fujin> list = new ArrayList<>();

        // Needs five strings: city, keyword, page, newOrhotStatus, category sid. Fewer than five
        // throws ArrayIndexOutOfBoundsException, and a non-integer in the last three throws
        // NumberFormatException.
        if (params != null && params.length > 0) {

            String city = params[0];
            String keyWord = params[1];
            int currentPage = Integer.parseInt(params[2]);
            int newOrhotStatus = Integer.parseInt(params[3]);
            int d3LectureCategorySid = Integer.parseInt(params[4]);

            // The request uses fastjson; the reply is read with org.json, so its classes are
            // written fully qualified.
            JSONObject json_sousuoZuiXin = new JSONObject();

            json_sousuoZuiXin.put("city",city);
            json_sousuoZuiXin.put("keyword",keyWord);
            json_sousuoZuiXin.put("currentPage",currentPage);
            json_sousuoZuiXin.put("newOrhotStatus",newOrhotStatus);
            json_sousuoZuiXin.put("d3LectureCategorySid",d3LectureCategorySid);

            String str_sousuoZuiXin = HttpPostUtil.httpPost(App.SOUSUO_NEW_OR_HOT,json_sousuoZuiXin,false);
            // No reply or an empty reply skips parsing and the task returns null.
            if(str_sousuoZuiXin != null && str_sousuoZuiXin.length()>0){

                try {
                    org.json.JSONObject jsonObject_sousuoZuiXin = new org.json.JSONObject(str_sousuoZuiXin);
                    org.json.JSONObject result = jsonObject_sousuoZuiXin.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");

                    // Must run before the loop since the bean constructor takes both totals for
                    // each row.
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
                        // After the seconds-to-milliseconds shift, 1500000000 is formatted from
                        // 1500000000000 in the device's default time zone.
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");


                        ListViewItemBean_Fujin bean_sousuoZuiXin = new ListViewItemBean_Fujin(jZ_sid,imageUrl,title,startTime,location,browseNum,totalPage,totalResult,lecturer,d1AppUserSid);
                        list.add(bean_sousuoZuiXin);

                    }

                    // A JSONException on any row discards the rows built so far and leads to null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Fujin> sousuoZuiXinBeenList_result) {
        super.onPostExecute(sousuoZuiXinBeenList_result);
        // Delivers null and empty lists alike, so the receiver has to check for both.
        if(sousuoZuiXinCallBack != null){
            sousuoZuiXinCallBack.getData(sousuoZuiXinBeenList_result);
        }
    }

    public interface SousuoZuiXinCallBack{
        public void getData(List<ListViewItemBean_Fujin> list);
    }

}
