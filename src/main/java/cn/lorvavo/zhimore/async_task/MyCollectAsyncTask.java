/*
 * Loads one page of the user's favourited lectures from App.MYCOLLECT and passes it to a callback
 * on the UI thread. doInBackground posts {sid, currentPage}, taken from its two Integer arguments.
 * It reads totalPage, totalResult and dataList under "result" and turns each entry into a
 * LectureBean with signup counts and d1AppUserSid. onPostExecute forwards that list, or null if
 * the arguments are missing, the reply is empty or the JSON cannot be parsed.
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
 * "我的收藏" 异步任务
 */
public class MyCollectAsyncTask extends AsyncTask<Integer,Integer,List<LectureBean>> {

    private MyCollectCallBack myCollectCallBack;

    public MyCollectAsyncTask(MyCollectCallBack myCollectCallBack) {
        this.myCollectCallBack = myCollectCallBack;
    }

    @Override
    protected List<LectureBean> doInBackground(Integer... params) {

        // Created before the request, so a page with no entries yields an empty list and null is
        // kept for failures.
        List<LectureBean> list = new ArrayList<>();
        if (params != null && params.length > 0){
            // params[0] is the user's sid and params[1] is the page number, sent as currentPage.
            int user_sid = params[0];
            int currentPage = params[1];
            JSONObject json_collect = new JSONObject();
            json_collect.put("sid", user_sid);
            json_collect.put("currentPage", currentPage);
            String str_collect = HttpPostUtil.httpPost(App.MYCOLLECT, json_collect,false);
            Log.i("123", "str_collect:-->" + str_collect);

            if (str_collect != null && str_collect.length()>0){
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_collect);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // totalPage and totalResult are repeated in each bean built from this page.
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
                        // signupNum and signupNumMax are required, so an entry missing either one
                        // throws and the whole page becomes null.
                        int signupNum = dataOb.getInt("signupNum");
                        int signupNumMax = dataOb.getInt("signupNumMax");

                        // signupNum and signupNumMax go in the last two slots. Check the order
                        // against the constructor when editing, since each list task uses a
                        // different overload; this one has no d1AppUserSid, so it is set after.
                        LectureBean lectureBean = new LectureBean(totalPage,totalResult,imageUrl,title,endTime,sid,startTime,
                                address,signupNum,signupNumMax);
                        lectureBean.setD1AppUserSid(d1AppUserSid);
                        list.add(lectureBean);
                    }
                    return list;

                } catch (JSONException e) {
                    // The exception is only printed, and the method falls through to return null.
                    e.printStackTrace();
                }

            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<LectureBean> lectureBeenList) {
        super.onPostExecute(lectureBeenList);

        // A null callback is skipped, so the task can run without a listener.
        if (myCollectCallBack != null){
            myCollectCallBack.getData(lectureBeenList);
        }


    }
    public interface MyCollectCallBack{
        void getData(List<LectureBean> list);
    }

}
