/*
 * Fetches one page of unread messages of type "1" for a user in the background and hands the
 * parsed rows to a callback on the main thread. doInBackground posts a JSON request to
 * App.READ_MESSAGE and turns each entry of result.dataList into a ListViewItemBean_Swop.
 * onPostExecute then passes that list to the SwopCallBack given to the constructor. The callback
 * gets null instead when the response is empty or the JSON lacks an expected key. Callers execute
 * it with two integers: the user id, then the page number.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Swop;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 邀请信息
 */

public class SwopAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_Swop>> {


    /**
     * Receiver of the parsed page; when it is null the result is simply dropped in onPostExecute.
     */
    private SwopCallBack swopCallBack;
    /**
     * Message type filter, sent in the request as a one-element JSON array.
     */
    private String[] types = {"1"};
    /**
     * Total page count from the most recent response, also copied into every bean built from that
     * page.
     */
    private int totalPage;

    public SwopAsyncTask(SwopCallBack swopCallBack){
        this.swopCallBack = swopCallBack;
    }

    @Override
    protected List<ListViewItemBean_Swop> doInBackground(Integer... params) {

        List<ListViewItemBean_Swop> list = new ArrayList<>();
        // Only the presence of params[0] is checked, yet params[1] is read as the page number, so
        // both values are expected.
        if (params!=null&&params.length>0) {
            int d1AppUserSid = params[0];
            int currentPage = params[1];
            JSONObject json_swop = new JSONObject();
            json_swop.put("userId",d1AppUserSid);
            json_swop.put("currentPage",currentPage);
            // Asks the server for unread messages only.
            json_swop.put("readed",false);
            json_swop.put("types",types);
            String str_swop = HttpPostUtil.httpPost(App.READ_MESSAGE,json_swop,false);
            Log.i("123","str_swop:-->"+str_swop);

            // A null or empty response skips parsing and falls through to the final return null.
            if (str_swop != null && str_swop.length() > 0) {
                org.json.JSONObject jsonObject_Swop = null;
                try {
                    jsonObject_Swop = new org.json.JSONObject(str_swop);
                    org.json.JSONObject result = jsonObject_Swop.getJSONObject("result");
                    // listview集合
                    JSONArray dataList = result.getJSONArray("dataList");
                    // A missing key here or in any row throws JSONException, which discards the
                    // partly built list and ends in return null.
                    totalPage = result.getInt("totalPage");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                        int petitionerId = jsonObject_rows.getInt("applicatUserSid");
                        String nickName = jsonObject_rows.getString("nickName");
                        long createTime_Long = jsonObject_rows.getLong("createTime");
                        String wechat = jsonObject_rows.getString("wechat");
                        int type = jsonObject_rows.getInt("type");
                        int sid = jsonObject_rows.getInt("sid");
                        ListViewItemBean_Swop bean_swop = new ListViewItemBean_Swop(createTime_Long,nickName,
                                wechat,petitionerId,type,totalPage,sid);
                        list.add(bean_swop);
                    }
                    // An empty dataList returns an empty list, which callers can tell apart from
                    // the null failure result.
                    return list;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;

    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Swop> benSwopList_result) {
        super.onPostExecute(benSwopList_result);
        // onPostExecute runs on the main thread, so the callback may update views directly.
        if(swopCallBack!=null){
            swopCallBack.getData(benSwopList_result);
        }
    }
    public interface  SwopCallBack{
        void getData(List<ListViewItemBean_Swop> benswoplist);
    }
}
