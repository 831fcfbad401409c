/*
 * Loads one page of the lectures the user has joined from App.MYCANYU and delivers it to a
 * callback on the UI thread. The two Integer arguments become the {sid, currentPage} request body.
 * The reply's result object supplies totalPage, totalResult and dataList, and each entry becomes a
 * LectureBean that carries its signup id and share count. The callback gets null when the
 * arguments are missing, the reply is empty, or any key is absent or malformed.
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
 * "我的参与"异步任务
 */
public class MyCanYuAsyncTask extends AsyncTask<Integer, Integer,List<LectureBean>> {

    private MyCanYuCallBack myCanYuCallBack;

    public MyCanYuAsyncTask(MyCanYuCallBack myCanYuCallBack) {
        this.myCanYuCallBack = myCanYuCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {

        List<LectureBean> list = new ArrayList<>();

        if (params != null && params.length > 0){
            // The first argument is the user's sid and the second is the page number.
            int user_sid = params[0];
            int currentPage = params[1];
            JSONObject json_join = new JSONObject();
            json_join.put("sid", user_sid);
            json_join.put("currentPage",currentPage);
            String str_join = HttpPostUtil.httpPost(App.MYCANYU,json_join,false);
            Log.i("123","str_join-->"+str_join);

            if (str_join != null && str_join.length() >0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_join);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // Both page totals are copied into every bean built from this page.
                    int totalPage = result.getInt("totalPage");
                    int totalResult = result.getInt("totalResult");
                    JSONArray dataList = result.getJSONArray("dataList");

                    for (int i = 0; i < dataList.length(); i++){

                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String title = dataOb.getString("title");
                        long endTime = dataOb.getLong("endTime");
                        int sid = dataOb.getInt("sid");
                        int d1AppUserSid = dataOb.getInt("d1AppUserSid");
                        // signUpId is the registration id the server created when the user signed
                        // up, and it is logged for each entry.
                        int signUpId = dataOb.getInt("signUpId");
                        Log.i("123","报名之后后台生成的报名id: "+signUpId);
                        int shareNum = dataOb.getInt("shareNum");
                        long startTime = dataOb.getLong("startTime");
                        String address = dataOb.getString("location");

                        // This overload takes d1AppUserSid, signUpId and shareNum after the
                        // address, in that order. Several int parameters sit side by side, so the
                        // compiler would not catch a swap.
                        LectureBean lectureBean = new LectureBean(totalPage,totalResult,imageUrl,title,endTime,sid,startTime,
                        address,d1AppUserSid,signUpId,shareNum);
                        list.add(lectureBean);

                    }
                    // An empty dataList returns an empty list rather than null.
                    return list;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);

        if (myCanYuCallBack != null){
            myCanYuCallBack.getData(lectureBeenList);
        }
    }

    public interface MyCanYuCallBack{
        void getData(List<LectureBean> list);
    }

}
