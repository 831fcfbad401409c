/*
 * Fetches a recommendation list from App.RECOMMENT_GUANZHUREN off the UI thread. It packs the
 * first two entries of the reply's "rows" array into a single SpecialBean and passes a one-element
 * list to a SpecialCallBack. onPostExecute hands on null when the reply is empty or cannot be read
 * as expected.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.bean.SpecialBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SpecialAsyncTask extends AsyncTask<String, Integer, List<SpecialBean>> {

    private SpecialCallBack specialCallBack;

    public SpecialAsyncTask(SpecialCallBack specialCallBack) {
        this.specialCallBack = specialCallBack;
    }

    @Override
    protected List<SpecialBean> doInBackground(String... params) {

        List<SpecialBean> list_spe = new ArrayList<SpecialBean>();

        // At least one parameter must be passed to reach the request, though no parameter value is
        // read.
        if (params != null && params.length > 0) {

            // Sent with no keys, so the request carries nothing from the caller.
            JSONObject json_guanzhu = new JSONObject();

            String str_guanzhu = HttpPostUtil.httpPost(App.RECOMMENT_GUANZHUREN, json_guanzhu, false);
            Log.i("987", "str_guanzhu_SPECIAL: -->" + str_guanzhu);

            if (str_guanzhu != null && str_guanzhu.length() > 0) {
                try {
                    org.json.JSONObject ob = new org.json.JSONObject(str_guanzhu);
                    org.json.JSONObject result = ob.getJSONObject("result");

                    JSONArray rows = result.getJSONArray("rows");

                    // Exactly rows 0 and 1 are read. With fewer than two rows, getJSONObject(1)
                    // throws JSONException and the method returns null; any extra rows are
                    // ignored.
                    org.json.JSONObject rowsJson = rows.getJSONObject(0);

                    String spe_imgUrl = rowsJson.getString("imageUrl");
                    String spe_nickName = rowsJson.getString("nickName");
                    int spe_sid = rowsJson.getInt("sid");
                    int spe_count = rowsJson.getInt("count");

                    org.json.JSONObject rowsJson2 = rows.getJSONObject(1);

                    String spe_imgUrl2 = rowsJson2.getString("imageUrl");
                    String spe_nickName2 = rowsJson2.getString("nickName");
                    int spe_sid2 = rowsJson2.getInt("sid");
                    int spe_count2 = rowsJson2.getInt("count");

                    // Both rows go into one bean in the order count, image, nickname, sid, so a
                    // successful result is always a list of one element.
                    SpecialBean specialBean = new SpecialBean(spe_count,spe_imgUrl,spe_nickName,spe_sid,spe_count2,spe_imgUrl2,spe_nickName2,spe_sid2);
                    list_spe.add(specialBean);

                    return list_spe;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


        return null;
    }

    @Override
    protected void onPostExecute(List<SpecialBean> list_spe) {
        super.onPostExecute(list_spe);
        // Null from a failed or empty reply is forwarded as is, so the receiver must handle it.
        if(specialCallBack != null){

            specialCallBack.getData(list_spe);
        }
    }


    public interface SpecialCallBack{
        public void  getData(List<SpecialBean> list);
    }
}
