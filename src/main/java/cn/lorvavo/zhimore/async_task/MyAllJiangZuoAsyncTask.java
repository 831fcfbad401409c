/*
 * Loads one page of the user's "all lectures" list from App.MYALL in the background and passes it
 * to a callback on the UI thread. doInBackground sends {sid, currentPage}, built from its two
 * Integer arguments. It reads result.totalPage and result.dataList and builds one LectureBean per
 * entry. onPostExecute forwards the list, or null when the arguments are missing, the reply is
 * empty or parsing fails.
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
 * "我的全部讲座"异步任务
 */
public class MyAllJiangZuoAsyncTask extends AsyncTask<Integer,Integer,List<LectureBean>> {

    private MyAllJiangZuoCallBack myAllJiangZuoCallBack;

    public MyAllJiangZuoAsyncTask(MyAllJiangZuoCallBack myAllJiangZuoCallBack) {
        this.myAllJiangZuoCallBack = myAllJiangZuoCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {
        // A page with no entries returns this empty list, while null signals a failed request or
        // parse, so callers can tell the two apart.
        List<LectureBean> list = new ArrayList<>();

        if (params != null && params.length > 0){
            // The first argument is the user's sid and the second is the page number.
            int user_sid = params[0];
            int currentPage = params[1];
            JSONObject json_all = new JSONObject();
            json_all.put("sid",user_sid);
            json_all.put("currentPage", currentPage);
            String str_all = HttpPostUtil.httpPost(App.MYALL, json_all,false);
            Log.i("123", "str_all:-->" + str_all + "sid" + user_sid);
            Log.i("123","str_all:user_sid-->"+user_sid);

            if (str_all != null && str_all.length()>0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_all);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // totalPage is stored in every bean, so the page count reaches the caller with
                    // each item.
                    int totalPage = result.getInt("totalPage");
                    // The value is discarded, but the call still throws if totalResult is missing,
                    // which makes the whole page fail.
                    result.getInt("totalResult");
                    JSONArray dataList = result.getJSONArray("dataList");

                    for (int i = 0; i< dataList.length(); i++){
                        org.json.JSONObject dataOb = dataList.getJSONObject(i);
                        String imageUrl = dataOb.getString("imageUrl");
                        String title = dataOb.getString("title");
                        long endTime = dataOb.getLong("endTime");
                        int sid = dataOb.getInt("sid");
                        int d1AppUserSid = dataOb.getInt("d1AppUserSid");
                        long startTime = dataOb.getLong("startTime");
                        String address = dataOb.getString("location");
                        long createTime = dataOb.getLong("createTime");
                        // The bean's type comes from the reply's "myType" key, and the "location"
                        // key fills the address.
                        int type = dataOb.getInt("myType");
                        int signupNum = dataOb.getInt("signupNum");
                        int signupNumMax = dataOb.getInt("signupNumMax");
                        // Argument order must match this twelve-parameter overload, because
                        // adjacent ints and longs would swap without a compile error.
                        LectureBean lectureBean = new LectureBean(totalPage,createTime,type,imageUrl,title,
                                startTime,address,sid,endTime,signupNum,signupNumMax,d1AppUserSid);
                        list.add(lectureBean);

                    }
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

        if (myAllJiangZuoCallBack != null){
            myAllJiangZuoCallBack.getData(lectureBeenList);

        }

    }

    public interface MyAllJiangZuoCallBack{
        void getData(List<LectureBean> list);
    }
}
