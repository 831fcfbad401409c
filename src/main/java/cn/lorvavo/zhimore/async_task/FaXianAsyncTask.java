/*
 * Loads one page of lectures that match a city and several filter values, and delivers them to
 * FaXianCallBack on the UI thread. The five string params become the request body for
 * App.FAXIAN_SANJI. result.dataList is mapped to ListViewItemBean_Guanzhu beans, and the page
 * count is copied into each bean.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名：FaXianAsyncTask
 * 文件描述：发现，异步获取数据task
 */
public class FaXianAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Guanzhu>> {

    private FaXianCallBack faXianCallBack;


    public FaXianAsyncTask(FaXianCallBack faXianCallBack) {
        this.faXianCallBack = faXianCallBack;
    }

    @Override
    protected List<ListViewItemBean_Guanzhu> doInBackground(String... params) {
        List<ListViewItemBean_Guanzhu> list = new ArrayList<>();
        // params must hold five strings in this order: city, category sid, currentTime, ticketType
        // and page. Indices 1 to 4 go through Integer.parseInt, so each must be a decimal integer,
        // or a NumberFormatException escapes, because only JSONException is caught.
        if (params!=null && params.length >0){
            String city = params[0];
            int d3LectureCategorySid = Integer.parseInt(params[1]);
            int currentTime = Integer.parseInt(params[2]);
            int ticketType = Integer.parseInt(params[3]);
            int currentPage = Integer.parseInt(params[4]);
            JSONObject json_faXian = new JSONObject();
            json_faXian.put("city", city);
            json_faXian.put("d3LectureCategorySid", d3LectureCategorySid);
            json_faXian.put("currentTime", currentTime);
            json_faXian.put("ticketType", ticketType);
            json_faXian.put("currentPage", currentPage);
            String str_faXian = HttpPostUtil.httpPost(App.FAXIAN_SANJI, json_faXian, false);
            if (str_faXian!=null && str_faXian.length()>0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_faXian);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // Kept as a local rather than a field, so the receiver can get it only through
                    // the beans.
                    int totalPage = result.getInt("totalPage");
                    JSONArray dataList = result.getJSONArray("dataList");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String location = dataOb.getString("location");
                        // startTime is passed on as the raw server value, without the
                        // seconds-to-milliseconds step used in BenXiaoAsyncTask.
                        long startTime = dataOb.getLong("startTime");
                        String title = dataOb.getString("title");
                        int d1AppUserSid1 = dataOb.getInt("d1AppUserSid");
                        int sid = dataOb.getInt("sid");
                        ListViewItemBean_Guanzhu lectureBean = new ListViewItemBean_Guanzhu(imageUrl, title, startTime, location, totalPage, sid, d1AppUserSid1);
                        list.add(lectureBean);
                    }
                    // An empty dataList returns an empty list; failures return null, which
                    // onPostExecute forwards unchanged.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Guanzhu> lectureList) {
        super.onPostExecute(lectureList);
        if (faXianCallBack != null){
            faXianCallBack.getData(lectureList);
        }
    }

    public interface FaXianCallBack{
        void getData(List<ListViewItemBean_Guanzhu> lectureList);

    }


}
