/*
 * Loads one page of activities for a city and school in the background and passes them to
 * BeanXiaoCallBack on the UI thread. The three string params are posted to App.BENXIAO, and
 * result.dataList is walked row by row. Each row becomes a ListViewItemBean_Benxiao whose start
 * time is already formatted for display. The paging totals from the response are copied into every
 * bean, so the receiver can read them from any item.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Benxiao;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名：BenXiaoAsyncTask
 * 文件描述：本校活动，异步获取数据task
 */
public class BenXiaoAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Benxiao>> {

    private BeanXiaoCallBack beanXiaoCallBack;
    /**
     * Both totals are written from each response before the loop and are read only while building
     * the beans in the same call.
     */
    private int totalPage;
    private int totalResult;

    public BenXiaoAsyncTask(BeanXiaoCallBack beanXiaoCallBack) {
        this.beanXiaoCallBack = beanXiaoCallBack;
    }

    @Override
    protected List<ListViewItemBean_Benxiao> doInBackground(String... params) {
        List<ListViewItemBean_Benxiao> list = new ArrayList<>();
        // Expects three strings: city, school and page number. The page must be a decimal integer,
        // or Integer.parseInt throws NumberFormatException, which the JSONException handler does
        // not catch.
        if (params!=null && params.length>0){
            String city = params[0];
            String school =params[1];
            int currentPage = Integer.parseInt(params[2]);
            JSONObject json_benXiao = new JSONObject();
            json_benXiao.put("city", city);
            json_benXiao.put("school", school);
            json_benXiao.put("currentPage", currentPage);
            String str_benXiao = HttpPostUtil.httpPost(App.BENXIAO, json_benXiao, false);
            if (str_benXiao!=null && str_benXiao.length()>0){
                try {
                    org.json.JSONObject jsonObject_BenXiao = new org.json.JSONObject(str_benXiao);
                    org.json.JSONObject result = jsonObject_BenXiao.getJSONObject("result");

                    JSONArray dataList = result.getJSONArray("dataList");
                    totalPage = result.getInt("totalPage");
                    totalResult = result.getInt("totalResult");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                        String imageUrl = jsonObject_rows.getString("imageUrl");
                        String title = jsonObject_rows.getString("title");
                        long startTime_Long = jsonObject_rows.getLong("startTime");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        // 服务端时间为秒，补"000"转为毫秒
                        Date d1 = new Date(Long.valueOf(startTime_Long+"000"));
                        String startTime = simpleDateFormat.format(d1);
                        String location = jsonObject_rows.getString("location");
                        // browseNum is read with getString, so a numeric JSON value arrives as its
                        // text form.
                        String browseNum = jsonObject_rows.getString("browseNum");
                        String lecturer = jsonObject_rows.getString("lecturer");
                        int jZ_sid = jsonObject_rows.getInt("sid");
                        int d1AppUserSid = jsonObject_rows.getInt("d1AppUserSid");
                        ListViewItemBean_Benxiao bean_benXiao = new ListViewItemBean_Benxiao(jZ_sid, imageUrl, title, startTime, location, browseNum, totalPage, totalResult, lecturer, d1AppUserSid);
                        list.add(bean_benXiao);
                    }
                    // An empty dataList yields an empty list, which differs from the null returned
                    // on failure.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Benxiao> benXiaoBeenList_result) {
        super.onPostExecute(benXiaoBeenList_result);
        if (beanXiaoCallBack != null){
            beanXiaoCallBack.getData(benXiaoBeenList_result);
        }
    }

    public interface BeanXiaoCallBack{
        void getData(List<ListViewItemBean_Benxiao> beanList);
    }
}
