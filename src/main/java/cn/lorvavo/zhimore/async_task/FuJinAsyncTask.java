/*
 * Fetches one page of nearby lectures for a city and area on a background thread and hands the
 * parsed rows to a callback on the main thread. doInBackground builds a fastjson request body and
 * posts it to App.FUJIN through HttpPostUtil. It then parses the reply with org.json into
 * ListViewItemBean_Fujin objects. onPostExecute forwards the result to the FuJinCallBack given to
 * the constructor. The callback receives null when there are no params, when the reply is null or
 * empty, or when any expected field is missing.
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

public class FuJinAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Fujin>> {
    private FuJinCallBack fuJinCallBack;
    /**
     * Both totals are set from the reply's result object before the rows are read, then copied
     * into every bean so each row carries the paging totals.
     */
    private int totalPage;
    private int totalResult;

    /**
     *              *附近 查询
     */
    public FuJinAsyncTask(FuJinCallBack fuJinCallBack) {
        this.fuJinCallBack = fuJinCallBack;
    }
    public interface  FuJinCallBack  {
        void getData(List<ListViewItemBean_Fujin> fuJinBeenList_result);
    }

    //doInBackground -->子线程
    @Override
    protected List<ListViewItemBean_Fujin> doInBackground(String... params) {
        List<ListViewItemBean_Fujin> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            //获取网络数据
            String city = params[0];
            String area=params[1];
            // params is read in the order city, area, page number; the third must be a decimal
            // integer string such as "2".
            int currentPage = Integer.parseInt(params[2]);
            JSONObject json_fuJin = new JSONObject();
            json_fuJin.put("city",city);
            json_fuJin.put("area",area);
            json_fuJin.put("currentPage", currentPage);
            String str_fuJin = HttpPostUtil.httpPost(App.FUJIN, json_fuJin, false);
            if (str_fuJin != null && str_fuJin.length() > 0) {
                /**
                 * 返回值JsonObject组装
                 */
                try {
                    org.json.JSONObject jsonObject_fuJin = new org.json.JSONObject(str_fuJin);
                    org.json.JSONObject result=jsonObject_fuJin.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");
                    totalPage = result.getInt("totalPage");
                    totalResult = result.getInt("totalResult");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                        String imageUrl = jsonObject_rows.getString("imageUrl");
                        String title = jsonObject_rows.getString("title");
                        long startTime_Long = jsonObject_rows.getLong("startTime");
                        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        //秒转毫秒
                        Date d1=new Date(Long.valueOf(startTime_Long + "000"));
                        // startTime arrives in seconds, and appending the digits "000" multiplies
                        // it by 1000, so 1500000000 becomes 1500000000000 ms. It is then formatted
                        // in the device's default time zone as yyyy-MM-dd HH:mm.
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");
                        ListViewItemBean_Fujin bean_fuJin = new ListViewItemBean_Fujin(jZ_sid, imageUrl, title, startTime, location, browseNum,totalPage,totalResult,lecturer,d1AppUserSid);
                        list.add(bean_fuJin);
                    }
                    // An empty dataList still returns an empty list, so the callback can tell an
                    // empty page from a failed request, which yields null.
                    return list;
                } catch (JSONException e) {
                    // A missing or mistyped field in any row aborts the whole page: rows already
                    // parsed are dropped and null is returned.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    //onPostExecute-->主线程
    @Override
    protected void onPostExecute(List<ListViewItemBean_Fujin> fuJinBeenList_result) {
        super.onPostExecute(fuJinBeenList_result);
        if (fuJinCallBack != null) {
            // Runs on the main thread, so the callback may touch views directly, but it must
            // accept null.
            fuJinCallBack.getData(fuJinBeenList_result);
        }
    }
}
