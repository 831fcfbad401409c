/*
 * Fetches one page of lectures published by users that the given user follows, and returns them to
 * a callback on the main thread. doInBackground posts d1AppUserSid and currentPage to
 * App.GUANZHUREN_FABU, then reads result.totalPage and result.dataList from the reply. Each row's
 * publisher fields (uimageUrl, nickName, usid) and lecture fields (limageUrl, lsid, title, times,
 * counts, ty) go into a ListViewItemBean_Guanzhu. onPostExecute forwards the list, or null on
 * failure, to GuanZhuCallBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 关注页面的网络请求
 */
public class GuanZhuAsyncTask extends AsyncTask<String, Integer, List<ListViewItemBean_Guanzhu>> {
    private GuanZhuCallBack guanZhuCallBack;

    public GuanZhuAsyncTask(GuanZhuCallBack guanZhuCallBack) {
        this.guanZhuCallBack = guanZhuCallBack;
    }

    public interface GuanZhuCallBack {
        void getData(List<ListViewItemBean_Guanzhu> guanZhuBeenList_result);
    }

    @Override
    protected List<ListViewItemBean_Guanzhu> doInBackground(String... params) {
        List<ListViewItemBean_Guanzhu> list = new ArrayList<>();
        if (params != null && params.length > 0) {
            //获取网络数据
            int d1AppUserSid = Integer.parseInt(params[0]);
            int currentPage = Integer.parseInt(params[1]);
            JSONObject json_guanzhu = new JSONObject();
            json_guanzhu.put("d1AppUserSid", d1AppUserSid);
            json_guanzhu.put("currentPage", currentPage);
            String str_guanzhu = HttpPostUtil.httpPost(App.GUANZHUREN_FABU, json_guanzhu, false);
            Log.i("987", "str_guanzhu: -->" + str_guanzhu);
            if (str_guanzhu != null && str_guanzhu.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_guanzhu);
                    org.json.JSONObject result = ob.getJSONObject("result");
                    // Kept as a local rather than a field, and the same value is given to every
                    // bean on the page.
                    int totalPage = result.getInt("totalPage");
                    JSONArray dataList = result.getJSONArray("dataList");
                    for (int i = 0; i < dataList.length(); i++) {
                        org.json.JSONObject json_lecture = dataList.getJSONObject(i);
                        String use_img = json_lecture.getString("uimageUrl");
                        String use_NickName = json_lecture.getString("nickName");
                        // createTime and startTime stay raw longs; converting them for display is
                        // left to whoever reads the bean.
                        long createTime = json_lecture.getLong("createTime");
                        String imageUrl_jiangZuo = json_lecture.getString("limageUrl");
                        String title = json_lecture.getString("title");
                        // usid is read as the publisher's id and lsid as the lecture's id; they
                        // fill separate slots in the bean.
                        int d1AppUserSid1 = json_lecture.getInt("usid");
                        int sid = json_lecture.getInt("lsid");
                        long startTime = json_lecture.getLong("startTime");
                        int ty = json_lecture.getInt("ty");
                        String address = json_lecture.getString("location");
                        int browseNum = json_lecture.getInt("browseNum");
                        int collectionNum = json_lecture.getInt("collectionNum");
                        ListViewItemBean_Guanzhu lectureBean = new ListViewItemBean_Guanzhu(use_img, use_NickName, createTime, imageUrl_jiangZuo, title, startTime, address, browseNum, totalPage, sid, collectionNum, d1AppUserSid1, ty);
                        list.add(lectureBean);
                    }
                    // An empty dataList returns an empty list, not null.
                    return list;
                } catch (JSONException e) {
                    // One bad row discards the whole page and the method returns null.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Guanzhu> guanZhuBeenList_result) {
        super.onPostExecute(guanZhuBeenList_result);
        if (guanZhuCallBack != null) {
            // Invoked on the main thread with either the parsed list or null.
            guanZhuCallBack.getData(guanZhuBeenList_result);
        }
    }

}
