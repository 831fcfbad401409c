/*
 * Fetches the details for one sid, including its list of videos, and delivers them to a callback
 * on the UI thread. doInBackground posts with no body to App.ShiPinList plus "/" plus the sid. It
 * reads imageUrl, sid, sort and the "vedios" array from the "result" object. Each video becomes a
 * ListViewItemBean_Shipin with a formatted creation time, and all of them are wrapped in a
 * ShiPinXiangQingBean. onPostExecute calls the callback only for a non-null bean, so a failure
 * produces no callback.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.bean.ShiPinXiangQingBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频详情异步任务
 */
public class ShiPinXiangQingAsyncTask extends AsyncTask<Integer,Integer,ShiPinXiangQingBean>{

    private MyCallBack callback;
    public ShiPinXiangQingAsyncTask(MyCallBack callback){
        this.callback=callback;
    }

    @Override
    protected ShiPinXiangQingBean doInBackground(Integer... params){

        // Stays null unless the whole reply parses; null is the failure signal that onPostExecute
        // checks.
        ShiPinXiangQingBean bean = null;
        // Remains null when "vedios" is empty, so the bean then receives a null list rather than
        // an empty one.
        List<ListViewItemBean_Shipin> beanList = null;

        if(params != null && params.length > 0){

            Integer params_sid = params[0];
            // The sid travels in the URL path, so sid 12 gives App.ShiPinList + "/12", and the
            // POST body is null.
            String url = App.ShiPinList + "/" + params_sid;
            Log.i("ShiPinXiangQingAsyncTas","视频详情URL="+url);

            String response = HttpPostUtil.httpPost(url, null, false);
            Log.i("ShiPinXiangQingAsyncTas","视频详情返回数据："+response);
            if(response != null && response.length() > 0){
                try {
                    JSONObject jsonObject_xiangqing = new JSONObject(response);
                    JSONObject result = jsonObject_xiangqing.getJSONObject("result");
                    String imageUrl = result.getString("imageUrl");
                    int sid = result.getInt("sid");
                    int sort = result.getInt("sort");
                    // The key is spelled "vedios" in the reply, and getJSONArray throws if it is
                    // absent, which fails the whole detail.
                    JSONArray vedios = result.getJSONArray("vedios");
                    if(vedios != null && vedios.length() > 0) {
                        beanList = new ArrayList<>();
                        ListViewItemBean_Shipin listViewItemBean_shipin = new ListViewItemBean_Shipin();
                        for (int i = 0; i < vedios.length(); i++) {
                            JSONObject jsonObject_rows = vedios.getJSONObject(i);
                            int auther = jsonObject_rows.getInt("auther");//int
                            String autherName = jsonObject_rows.getString("autherName");//string
                            int commentCount = jsonObject_rows.getInt("commentCount");//int
                            String commonUrl = jsonObject_rows.getString("commonUrl");//string
                            long createTime_Long = jsonObject_rows.getLong("createTime");
                            // createTime is taken as milliseconds since the epoch and formatted in
                            // the device's default time zone. For example, 0 gives "1970-01-01
                            // 00:00" when that zone is UTC.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            Date d1 = new Date(createTime_Long);
                            String createTime = sdf.format(d1);

                            String dr = jsonObject_rows.getString("dr");//string
                            int favs = jsonObject_rows.getInt("favs");//int
                            String htmlUrl = jsonObject_rows.getString("htmlUrl");//string
                            String imagePath = jsonObject_rows.getString("imagePath");//string
                            String memo = jsonObject_rows.getString("memo");//string
                            int plays = jsonObject_rows.getInt("plays");//int
                            int shipin_sid = jsonObject_rows.getInt("sid");//int
                            String title = jsonObject_rows.getString("title");//string

                            // The thirteen arguments are positional, with adjacent ints and
                            // Strings, so their order must match the bean's constructor exactly.
                            listViewItemBean_shipin = new ListViewItemBean_Shipin(auther, autherName, commentCount,
                                    commonUrl, createTime, dr, favs, htmlUrl, imagePath, memo, plays, shipin_sid, title);

                            beanList.add(listViewItemBean_shipin);

                        }
                    }
                    // Built even when the video list is null, so a detail with no videos still
                    // reaches the callback.
                    bean = new ShiPinXiangQingBean(imageUrl,sid,sort,beanList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        return bean;
    }

    @Override
    protected void onPostExecute(ShiPinXiangQingBean xiangqing){
        super.onPostExecute(xiangqing);
        // A null result is dropped without calling the callback, so the caller gets no notice of a
        // failed load.
        if(xiangqing != null) {
            callback.getData(xiangqing);
        }

    }

    public interface MyCallBack{
        void getData(ShiPinXiangQingBean shipingXiangQingBean);
    }

}
