/*
 * Fetches carousel entries for a city on a background thread and hands them to a caller-supplied
 * callback on the UI thread. doInBackground posts a JSON body holding the city to the URL given as
 * the first argument. It then parses the reply's "result" array into beans. onPostExecute passes
 * that list to LuBoTuCallBack, or null when the reply is empty or parsing fails.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.LuBoTuBean_Jingxuan;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 轮播图异步线程
 */
public class LunBoTuAsyncTask extends AsyncTask<String, Integer, List<LuBoTuBean_Jingxuan>>{

    /**
     * Holds the parsed beans and is itself the list that is returned; an AsyncTask instance runs
     * only once, so it starts empty for each run.
     */
    private List<LuBoTuBean_Jingxuan> lubotu_ean = new ArrayList<>();
    private LuBoTuCallBack luBoTuCallBack;

    public LunBoTuAsyncTask(LuBoTuCallBack luBoTuCallBack) {
        this.luBoTuCallBack = luBoTuCallBack;
    }

    @Override
    protected List<LuBoTuBean_Jingxuan> doInBackground(String... params) {

        // params[0] is the request URL and params[1] is the city name.
        if (params == null || params.length <= 0)
            return null;
        //拼接city参数Json
        JSONObject json_jingLunBotu = new JSONObject();
        json_jingLunBotu.put("city", params[1]);
        //轮播图数据返回结果
        String str_LuboTu = HttpPostUtil.httpPost(params[0], json_jingLunBotu, false);
        Log.i("123", "str_LuboTu:-->" + str_LuboTu);

        if (str_LuboTu == null || str_LuboTu.length() <= 0)
            return null;

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(str_LuboTu);
            JSONArray jsonArray_result = jsonObject.getJSONArray("result");
            for (int i = 0; i < jsonArray_result.length(); i++) {
                org.json.JSONObject jsonOb_result = jsonArray_result.getJSONObject(i);

                String imageUrl = jsonOb_result.getString("imageUrl");
                int lunBo_sid = jsonOb_result.getInt("sid");
                int lunBo_sort = jsonOb_result.getInt("sort");
                int type = jsonOb_result.getInt("type");
                // lectureId stays 0 unless the entry's type is 1, which is the only type whose
                // lectureId is read.
                int lectureId = 0;
                if (type == 1)
                    lectureId = jsonOb_result.getInt("lectureId");

                LuBoTuBean_Jingxuan luBoTuBean_jingxuan = new LuBoTuBean_Jingxuan(imageUrl, lunBo_sid, lunBo_sort, type,
                        lectureId);
                // d1AppUserSid is optional in the reply, so it is set only when the key is
                // present.
                if (jsonOb_result.has("d1AppUserSid")){
                    luBoTuBean_jingxuan.setD1AppUserSid(jsonOb_result.getInt("d1AppUserSid"));
                }
                lubotu_ean.add(luBoTuBean_jingxuan);
            }
            return lubotu_ean;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<LuBoTuBean_Jingxuan> luBoTuBean_jingxuan) {
        super.onPostExecute(luBoTuBean_jingxuan);

        // The callback receives null as well as lists, so implementations must handle both.
        if (luBoTuCallBack != null){
            luBoTuCallBack.getData(luBoTuBean_jingxuan);
        }

    }


    public interface LuBoTuCallBack{
        void getData(List<LuBoTuBean_Jingxuan> list);
    }

}
