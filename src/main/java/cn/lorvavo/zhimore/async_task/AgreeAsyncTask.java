/*
 * Fetches one page of "agree" system-reply records for a user in the background and hands the
 * parsed list to a callback on the UI thread. doInBackground posts the user sid and page number to
 * App.SYSTEM_REPLY_MESSAGE, reads result.dataList and result.totalPage, and builds one
 * ListViewItemBean_Agree per row. onPostExecute then forwards whatever doInBackground returned,
 * including null, to AgreeCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Agree;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 文件名：AgreeAsyncTask
 * 文件描述：系统消息-->同意，异步获取数据task
 */
public class AgreeAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_Agree>> {


    /**
     * Receives the result; when it is null the fetched list is simply dropped.
     */
    private AgreeCallBack agreeCallBack;

    /**
     * Set from result.totalPage while parsing, and the same value is also copied into every bean
     * on the page.
     */
    private int totalPage;

    public AgreeAsyncTask(AgreeCallBack agreeCallBack) {
        this.agreeCallBack = agreeCallBack;
    }

    @Override
    protected List<ListViewItemBean_Agree> doInBackground(Integer... params) {
        List<ListViewItemBean_Agree> list = new ArrayList<>();

        // Callers must pass two values in this order: the applicant user sid, then the page
        // number. With no params, an empty response or a JSONException, the method falls through
        // and returns null rather than an empty list.
        if (params != null && params.length > 0) {
            int applicatUserSid = params[0];
            int currentPage = params[1];
            JSONObject json_agree = new JSONObject();
            json_agree.put("applicatUserSid", applicatUserSid);
            json_agree.put("currentPage", currentPage);
            String str_agree = HttpPostUtil.httpPost(App.SYSTEM_REPLY_MESSAGE ,json_agree, false);
            if (str_agree!=null && str_agree.length() >0){
                try {
                    org.json.JSONObject jsonObject_Agree = new org.json.JSONObject(str_agree);
                    org.json.JSONObject result = jsonObject_Agree.getJSONObject("result");
                    JSONArray dataList = result.getJSONArray("dataList");
                    totalPage = result.getInt("totalPage");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                        int petitionerId = jsonObject_rows.getInt("applicatUserSid");
                        String nickName = jsonObject_rows.getString("nickName");
                        long createTime_Long = jsonObject_rows.getLong("createTime");
                        String wechat = jsonObject_rows.getString("wechat");
                        int sid = jsonObject_rows.getInt("sid");
                        // createTime is passed on as the raw long from the server, with no unit
                        // conversion here.
                        ListViewItemBean_Agree bean_agree = new ListViewItemBean_Agree(createTime_Long, nickName, wechat, petitionerId, totalPage, sid);
                        list.add(bean_agree);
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
    protected void onPostExecute(List<ListViewItemBean_Agree> benAgreeList_result) {
        super.onPostExecute(benAgreeList_result);
        if (agreeCallBack != null){
            // This runs on the main thread, so the callback may update views; a null argument
            // means the request or the parse failed.
            agreeCallBack.getData(benAgreeList_result);
        }
    }

    public interface AgreeCallBack{
        void getData(List<ListViewItemBean_Agree> agreeList);
    }


}
