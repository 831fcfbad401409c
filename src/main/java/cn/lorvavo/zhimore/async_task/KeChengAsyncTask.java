/*
 * Queries courses around a latitude/longitude point in the background and returns them to a
 * callback on the main thread. doInBackground posts lat and lng to App.QUERY_KECHENG and expects
 * result to be a plain JSON array rather than a paged object. It copies nearly forty fields of
 * each element into a FujinKechengBean. Time fields are read leniently with optLong and rendered
 * with Date.toString, while every other field is required. onPostExecute forwards the list, or
 * null when the request or the parsing fails, to KeChengBack.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;

import cn.lorvavo.zhimore.bean.FujinKechengBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 按经纬度查询课程
 */
public class KeChengAsyncTask extends AsyncTask<Double, Double, List<FujinKechengBean>> {
    private KeChengBack keChengBack;

    /**
     * The callback may be null, in which case the result is simply dropped after the task
     * finishes.
     */
    public KeChengAsyncTask(KeChengBack keChengBack) { this.keChengBack=keChengBack; }
    public interface KeChengBack{
        public void getData(List<FujinKechengBean> akechengBeenList_result);
    }
    @Override
    protected List<FujinKechengBean> doInBackground(Double... params) {
        if(params!=null&&params.length>0){
            // params must hold latitude first and longitude second, while the request body names
            // them lat and lng.
            Double latitude=params[0];
            Double longitude=params[1];

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("lng", longitude);
            jsonObject.put("lat", latitude);
            String response = HttpPostUtil.httpPost(App.QUERY_KECHENG, jsonObject, false);
            if (response != null && response.length() > 0) {
                try {
                    // The list is built inside the try, so a parse error leaves no partial list to
                    // return; null is returned instead.
                    List<FujinKechengBean> fujinKechengBeen=new ArrayList<>();
                    org.json.JSONObject jsonObject1 = new org.json.JSONObject(response);
                    // Here result is the array itself; there is no dataList, totalPage or
                    // totalResult to read.
                    JSONArray array = jsonObject1.getJSONArray("result");
                    for (int i = 0; i < array.length(); i++) {
                        org.json.JSONObject object = array.getJSONObject(i);
                        Double lat=object.getDouble("lat");
                        Double lng=object.getDouble("lng");
                        String area = object.getString("area");
                        Integer browseNum = object.getInt("browseNum");
                        Integer canSignup = object.getInt("canSignup");
                        String city=object.getString("city");
                        Integer collectionNum=object.getInt("collectionNum");
                        Integer commentNum=object.getInt("commentNum");
                        String createIp=object.getString("createIp");
                        // optLong yields 0 for a missing or non-numeric value, so an absent time
                        // becomes the epoch. The long is used directly as milliseconds, and
                        // toString renders 0 as Thu Jan 01 00:00:00 GMT 1970 when the default zone
                        // is GMT.
                        String createTime=new Date(object.optLong("createTime")).toString();
                        String currentTime=new Date(object.optLong("currentTime")).toString();
                        Integer d1AppUserSid=object.getInt("d1AppUserSid");
                        Integer d3LectureCategorySid=object.getInt("d3LectureCategorySid");
                        String detail=object.getString("detail");
                        // Unlike the other time fields, endTime is taken as the string sent and is
                        // required.
                        String endTime=object.getString("endTime");
                        Integer flag=object.getInt("flag");
                        Integer handoutsDownNum=object.getInt("handoutsDownNum");
                        String handoutsUrl=object.getString("handoutsUrl");
                        String imageUrl=object.getString("imageUrl");
                        Integer isRead=object.getInt("isRead");
                        Integer isStatus=object.getInt("isStatus");
                        String keyword=object.getString("keyword");
                        String lecturer=object.getString("lecturer");
                        String lecturerUnit=object.getString("lecturerUnit");
                        String location=object.getString("location");
                        Integer newOrhotStatus=object.getInt("newOrhotStatus");
                        String phone=object.getString("phone");
                        String school=object.getString("school");
                        Integer shareNum=object.getInt("shareNum");
                        Integer sid=object.getInt("sid");
                        Integer signupNum=object.getInt("signupNum");
                        Integer signupNumMax=object.getInt("signupNumMax");
                        Integer sort=object.getInt("sort");
                        String startTime=new Date(object.optLong("startTime")).toString();
                        Integer status=object.getInt("status");
                        Integer ticketType=object.getInt("ticketType");
                        String title=object.getString("title");
                        Integer type=object.getInt("type");
                        String updateTime=new Date(object.optLong("updateTime")).toString();
                        // Arguments must follow FujinKechengBean's constructor order exactly; many
                        // neighbouring arguments are Integer or String, so swapping two of them
                        // would still compile.
                        FujinKechengBean bean =new FujinKechengBean(area,browseNum,canSignup,city,collectionNum,commentNum,createIp,
                                createTime,currentTime,d1AppUserSid,d3LectureCategorySid,detail,endTime,flag,handoutsDownNum,handoutsUrl,
                                imageUrl,isRead,isStatus,keyword,lecturer,lecturerUnit,location,newOrhotStatus,phone,school,shareNum,sid,
                                signupNum,signupNumMax,sort,startTime,status,ticketType,title,type,updateTime,lat,lng);
                        fujinKechengBeen.add(bean);
                    }
                    // An empty result array returns an empty list, not null.
                    return fujinKechengBeen;
                } catch (JSONException e) {
                    // A single missing required field in any element makes the whole call return
                    // null.
                    e.printStackTrace();
                }

            }


        }
        return null;
    }

    @Override
    protected void onPostExecute(List<FujinKechengBean> kechengBeenList) {
        super.onPostExecute(kechengBeenList);
        if(keChengBack!=null){
            // Runs on the main thread with the list or null.
            keChengBack.getData(kechengBeenList);
        }
    }

}
