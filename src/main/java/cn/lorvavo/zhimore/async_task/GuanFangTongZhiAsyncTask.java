/*
 * Loads one page of unread official notices for the current user in the background and delivers
 * them to a callback on the main thread. The user id comes from the app cache entry user_sid. The
 * request to App.READ_MESSAGE asks only for unread messages of type "2", and the reply is accepted
 * only when its msg field equals "ok". Each row becomes a ListViewItemBean_GuanFTZhi carrying the
 * notice text, its raw createTime and the page total. onPostExecute passes the list, or null, to
 * the GuanFangTongZhiCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.ListViewItemBean_GuanFTZhi;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GuanFangTongZhiAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_GuanFTZhi>> {
    private GuanFangTongZhiCallBack guanFangTongZhiCallBack;
    /**
     * Message type filter sent with every request; LectureTiXingAsyncTask queries the same
     * endpoint with type "5".
     */
    private String[] types = new String[]{"2"};
    private int totalPage;

    /**
     * 官方通知查询
     */
    public GuanFangTongZhiAsyncTask(GuanFangTongZhiCallBack guanFangTongZhiCallBack) {
        this.guanFangTongZhiCallBack = guanFangTongZhiCallBack;
    }

    public interface GuanFangTongZhiCallBack {
        void getData(List<ListViewItemBean_GuanFTZhi> guanFangBeenList_result);
    }

    @Override
    protected List<ListViewItemBean_GuanFTZhi> doInBackground(Integer... params) {
        List<ListViewItemBean_GuanFTZhi> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            //获取网络数据
            int currentPage = params[0];
            JSONObject json_guanfang = new JSONObject();
            // The cached user_sid must be a decimal string, because it is parsed to an int before
            // the request is sent.
            json_guanfang.put("userId", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
            json_guanfang.put("currentPage", currentPage);
            json_guanfang.put("readed",false);
            json_guanfang.put("types",types);
            String str_guanfang = HttpPostUtil.httpPost(App.READ_MESSAGE, json_guanfang, false);
            Log.i("123", "str_guanfang:-->" + str_guanfang);
            if (str_guanfang != null && str_guanfang.length() > 0) {
                /**
                 * 返回值JsonObject组装
                 */
                try {
                    org.json.JSONObject jsonObject_guanfang = new org.json.JSONObject(str_guanfang);
                    // Any other msg value skips the result and falls through to return null. A
                    // missing msg field throws and is caught below.
                    if (jsonObject_guanfang.getString("msg").equals("ok")) {
                        org.json.JSONObject result = jsonObject_guanfang.getJSONObject("result");
                        JSONArray dataList = result.getJSONArray("dataList");
                        totalPage = result.getInt("totalPage");
                        for (int i = 0; i < dataList.length(); i++) {
                            org.json.JSONObject jsonObject_rows = dataList.getJSONObject(i);
                            // createTime is passed to the bean as the raw long, with no formatting
                            // here.
                            long createTime = jsonObject_rows.getLong("createTime");
                            String officialInform = jsonObject_rows.getString("officialInform");
                            /**
                             * 将各个对应的数据,组成Bean
                             * 并加入到集合列表
                             */
                            ListViewItemBean_GuanFTZhi bean_guanfang = new ListViewItemBean_GuanFTZhi(createTime, officialInform, totalPage);
                            list.add(bean_guanfang);
                        }
                        // An empty dataList yields an empty list, which is distinct from the null
                        // returned on failure.
                        return list;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_GuanFTZhi> guanFangBeenList_result) {
        super.onPostExecute(guanFangBeenList_result);
        if (guanFangTongZhiCallBack != null) {
            // The callback runs on the main thread and receives null whenever the request, the msg
            // check or the parsing failed.
            guanFangTongZhiCallBack.getData(guanFangBeenList_result);
        }
    }
}
