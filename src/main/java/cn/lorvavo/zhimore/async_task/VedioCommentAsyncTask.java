/*
 * Loads one page of comments for a video, including each comment's replies and whether the current
 * user liked it. doInBackground posts the video sid and page to App.PINGLUN_VEDIO and walks
 * result.dataList. For each comment it reads the author from appUser. When a user sid is cached in
 * MyApplication.acache, it makes a second request to App.ZANTYPE to set the like flag. It also
 * gathers the nested reviewList into reply beans. onPostExecute delivers the list on the main
 * thread: null means an empty response or malformed JSON, while a non-"ok" msg still yields an
 * empty list.
 */
package cn.lorvavo.zhimore.async_task;

import android.os.AsyncTask;
import android.util.Log;

import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Comment;
import cn.lorvavo.zhimore.bean.ListViewItemBean_ReplyComment;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 提问评论
 */

public class VedioCommentAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_Comment>> {
    /**
     * Optional receiver of the page; null skips delivery.
     */
    private CommentCallBack commentCallBack;
    /**
     * Total pages from the current response, copied into every comment bean.
     */
    private int totalPage;
    /**
     * Reassigned for each comment so every comment bean gets its own reply list; after the loop it
     * refers to the last comment's replies.
     */
    private List<ListViewItemBean_ReplyComment> list_reply;
    public VedioCommentAsyncTask(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;

    }

    @Override
    protected List<ListViewItemBean_Comment> doInBackground(Integer... params) {
        List<ListViewItemBean_Comment> list = new ArrayList<>();
        // params[0] is the video sid and params[1] the page number; only the first is guaranteed
        // by this check.
        if (params != null && params.length > 0) {
            int d18VedioSid = params[0];
            int currentPage = params[1];
            JSONObject json_comment = new JSONObject();
            json_comment.put("d18VedioSid", d18VedioSid);
            json_comment.put("currentPage", currentPage);
            String str_comment = HttpPostUtil.httpPost(App.PINGLUN_VEDIO, json_comment, false);
            Log.i("123", "str_comment:-->" + str_comment);
            if (str_comment != null && str_comment.length() > 0) {
                try {
                    org.json.JSONObject jsonObject_comment = new org.json.JSONObject(str_comment);
                    // When msg is not "ok" this block is skipped, but the empty list below is
                    // still returned, not null.
                    if (jsonObject_comment.getString("msg").equals("ok")) {

                        org.json.JSONObject result = jsonObject_comment.getJSONObject("result");
                        JSONArray dataList = result.getJSONArray("dataList");
                        totalPage = result.getInt("totalPage");
                        for (int i = 0; i < dataList.length(); i++) {
                            org.json.JSONObject ob_one = dataList.getJSONObject(i);
                            org.json.JSONObject appUser = ob_one.getJSONObject("appUser");
                            String imageUrl = appUser.getString("imageUrl");

                            String nickName = appUser.getString("nickName");
                            String school = "";
                            // The commenter's user sid, later passed to the bean as
                            // d1AppUserReplySid.
                            int d1AppUserReplySid = appUser.getInt("sid");
                            long createTime = ob_one.getLong("createTime");
                            int likeNum = ob_one.getInt("likeNum");
                            int d15ReviewSid = ob_one.getInt("sid"); // 评论的id
                            boolean zanType = false;
                            // The like check runs only when a non-empty user_sid is cached;
                            // otherwise zanType stays false. It costs one blocking request per
                            // comment, so a page of 10 comments makes 11 requests in total.
                            if (MyApplication.acache.getAsString("user_sid") != null && MyApplication.acache.getAsString("user_sid").length() > 0) {
                                JSONObject json_ZanType = new JSONObject();
                                json_ZanType.put("d15ReviewSid", d15ReviewSid);
                                // The cached value is parsed as an int; a non-numeric value would
                                // throw NumberFormatException, which the JSONException handler
                                // below does not catch.
                                json_ZanType.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                                String str_ZanType = HttpPostUtil.httpPost(App.ZANTYPE, json_ZanType, false);
                                // An empty like-status response leaves zanType false.
                                if (str_ZanType != null && str_ZanType.length() > 0) {
                                    org.json.JSONObject ob_collectType = new org.json.JSONObject(str_ZanType);
                                    // Only msg "ok" marks the comment as liked; any other msg
                                    // means not liked.
                                    if (ob_collectType.getString("msg").equals("ok")) {
                                        zanType = true;
                                    } else {
                                        zanType = false;
                                    }

                                }
                            }
                            // Stays 0 unless reviewList has entries.
                            int replyNum = 0;
                            int d2LectureSid = ob_one.getInt("d2LectureSid");
                            int signUpUserId = 1;
                            String reviewContent = ob_one.getString("reviewContent");
                            // getJSONArray throws if the key is absent, so every comment must
                            // carry reviewList, even as an empty array, or the whole page is lost.
                            JSONArray reviewList = ob_one.getJSONArray("reviewList");
                            list_reply = new ArrayList<>();
                            if (reviewList != null && reviewList.length() > 0) {
                                for (int j = 0; j < reviewList.length(); j++) {
                                    org.json.JSONObject ob_oneReply = reviewList.getJSONObject(j);
                                    org.json.JSONObject reply_appUser = ob_oneReply.getJSONObject("appUser");
                                    String name_Reply = reply_appUser.getString("nickName");
                                    int sid_reply =reply_appUser.getInt("sid");
                                    String reply_Content = ob_oneReply.getString("reviewContent");
                                    // The first argument is the parent commenter's nickname and
                                    // the second the replier's, so each reply records whom it
                                    // answers.
                                    ListViewItemBean_ReplyComment bean_reply = new ListViewItemBean_ReplyComment(nickName, name_Reply, reply_Content);
                                    bean_reply.setSid(sid_reply);
                                    list_reply.add(bean_reply);
                                }
                                // Equals the number of replies, e.g. three reviewList entries give
                                // replyNum 3.
                                replyNum = reviewList.length();
                            }
                            // school is always empty and signUpUserId always 1 here.
                            ListViewItemBean_Comment bean_comment = new ListViewItemBean_Comment(imageUrl, nickName, createTime, school, reviewContent, likeNum, totalPage, d2LectureSid, list_reply, d15ReviewSid, zanType, d1AppUserReplySid, replyNum, signUpUserId);
                            list.add(bean_comment);
                        }

                    }
                    return list;

                } catch (JSONException e) {
                    // Any missing field aborts the whole page, and the method returns null.
                    e.printStackTrace();
                }
            }
        }

        return null;

    }

    @Override
    protected void onPostExecute(List<ListViewItemBean_Comment> benCommentList_result) {
        super.onPostExecute(benCommentList_result);
        if (commentCallBack != null) {
            commentCallBack.getData(benCommentList_result);
        }
    }

    public interface CommentCallBack {
        void getData(List<ListViewItemBean_Comment> listViewItemBean_comments);
    }
}
