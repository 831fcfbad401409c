/*
 * Loads one page of the lectures the user has published from App.MYFABU and hands it to a callback
 * on the UI thread. The two Integer arguments, the user sid and then the page number, form the
 * request body. The reply's result object gives totalPage, totalResult and dataList, and each
 * entry becomes a LectureBean with no signup counts. Null is delivered when the arguments are
 * missing, the reply is empty or any required key fails to parse.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * “我的发布“异步任务
 */
public class MyFaBuAsyncTask extends AsyncTask<Integer,Integer,List<LectureBean>> {

    private MyFaBuCallBack myFaBuCallBack;

    public MyFaBuAsyncTask(MyFaBuCallBack myFaBuCallBack) {
        this.myFaBuCallBack = myFaBuCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {
        // Returned as-is when dataList is empty, so an empty page can be told apart from a
        // failure, which returns null.
        List<LectureBean> list = new ArrayList<>();

        if (params != null && params.length > 0){
            int user_id = params[0];
            int currentPage = params[1];
            JSONObject json_fabu = new JSONObject();
            json_fabu.put("sid", user_id);
            json_fabu.put("currentPage", currentPage);
            String str_fabu = HttpPostUtil.httpPost(App.MYFABU, json_fabu,false);
            Log.i("123", "str_fabu:-->" + str_fabu);

            if (str_fabu != null && str_fabu.length()>0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_fabu);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    int totalPage = result.getInt("totalPage");
                    int totalResult = result.getInt("totalResult");
                    JSONArray dataList = result.getJSONArray("dataList");

                    for (int i =0; i< dataList.length(); i++){

                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String title = dataOb.getString("title");
                        long endTime = dataOb.getLong("endTime");
                        int sid = dataOb.getInt("sid");
                        int d1AppUserSid = dataOb.getInt("d1AppUserSid");
                        long startTime = dataOb.getLong("startTime");
                        String address = dataOb.getString("location");

                        // The last argument is d1AppUserSid, and this overload is passed no signup
                        // counts; the order must match the nine-parameter constructor.
                        LectureBean lectureBean = new LectureBean(totalPage,totalResult,imageUrl,title,endTime,sid,startTime,
                                address,d1AppUserSid);
                        list.add(lectureBean);
                    }
                    return list;

                } catch (JSONException e) {
                    // Any JSONException discards the partial list, and the method returns null.
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);

        if (myFaBuCallBack != null){
            myFaBuCallBack.getData(lectureBeenList);
        }
    }

    public interface MyFaBuCallBack{
        void getData(List<LectureBean> list);
    }
}
