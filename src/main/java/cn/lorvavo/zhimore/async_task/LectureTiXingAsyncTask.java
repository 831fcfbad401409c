/*
 * Loads a user's unread lecture reminders in the background and hands them to a callback on the
 * main thread. The request to App.READ_MESSAGE always asks for page 1 of unread messages of type
 * "5" for the user id passed in. The reply counts only when msg equals "ok". Each row becomes a
 * TixingJz_Bean holding raw createTime and startTime longs, and its signUpSid is set after
 * construction. onPostExecute passes the list, or null, to LectureTiXingCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.TixingJz_Bean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LectureTiXingAsyncTask extends AsyncTask<Integer, Integer, List<TixingJz_Bean>> {
    private LectureTiXingCallBack lectureTiXingCallBack;
    /**
     * Message type filter for this endpoint; GuanFangTongZhiAsyncTask uses "2" on the same
     * endpoint.
     */
    private String[] types = new String[]{"5"};

    /**
     * 讲座提醒查询
     */
    public LectureTiXingAsyncTask(LectureTiXingCallBack lectureTiXingCallBack) {
        this.lectureTiXingCallBack = lectureTiXingCallBack;
    }

    public interface LectureTiXingCallBack {
        void getData(List<TixingJz_Bean> tiXingList_result);
    }

    @Override
    protected List<TixingJz_Bean> doInBackground(Integer... params) {
        List<TixingJz_Bean> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            //获取网络数据
            int d1AppUserSid = params[0];
            JSONObject json_tixing= new JSONObject();
            json_tixing.put("userId", d1AppUserSid);
            // Page is fixed at 1, so reminders beyond the first page are never requested.
            json_tixing.put("currentPage", 1);
            json_tixing.put("readed", false);
            json_tixing.put("types", types);
            String str_tixing = HttpPostUtil.httpPost(App.READ_MESSAGE, json_tixing, false);
            Log.i("123", "str_tixing:-->" + str_tixing);
            if (str_tixing != null && str_tixing.length() > 0) {
                /**
                 * 返回值JsonObject组装
                 */
                try {
                    org.json.JSONObject jsonObject_tixing = new org.json.JSONObject(str_tixing);
                    // Any other msg value falls through to return null; a missing msg throws and
                    // is caught below.
                    if(jsonObject_tixing.getString("msg").equals("ok")) {
                        org.json.JSONObject result = jsonObject_tixing.getJSONObject("result");
                        JSONArray dataList = result.getJSONArray("dataList");
                        for (int i = 0; i < dataList.length(); i++) {
                            org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                            int sid = jsonObject_rows.getInt("sid");
                            long createTime = jsonObject_rows.getLong("createTime");
                            String imageUrl = jsonObject_rows.getString("imageUrl");
                            String location = jsonObject_rows.getString("location");
                            String title = jsonObject_rows.getString("title");
                            long startTime = jsonObject_rows.getLong("startTime");
                            // The row's d1AppUserSid is passed as the bean's lectureId argument.
                            int lectureId = jsonObject_rows.getInt("d1AppUserSid");
                            int signUpSid = jsonObject_rows.getInt("signUpSid");
                            /**
                             * 将各个对应的数据,组成Bean
                             * 并加入到集合列表
                             */
                            TixingJz_Bean bean_guanfang= new TixingJz_Bean(createTime, imageUrl, title, startTime, location,sid,lectureId);
                            // signUpSid is not a constructor argument, so it must be set before
                            // the bean is added.
                            bean_guanfang.setSignUpSid(signUpSid);
                            list.add(bean_guanfang);
                        }
                        // An empty dataList gives an empty list, distinct from the null returned
                        // on failure.
                        return list;
                    }}catch (JSONException e) {
                    // One malformed row discards every reminder parsed so far.
                    e.printStackTrace();
                }
            }}
        return null;
    }

    @Override
    protected void onPostExecute(List<TixingJz_Bean> tiXingList_result) {
        super.onPostExecute(tiXingList_result);
        if (lectureTiXingCallBack != null) {
            // Runs on the main thread; the callback must accept null.
            lectureTiXingCallBack.getData(tiXingList_result);
        }
    }
}
