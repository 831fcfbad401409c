/*
 * Loads one page of comments on a lecture and passes them to CommentCallBack on the UI thread. For
 * each comment it reads the author from appUser and collects the nested reviewList into reply
 * beans. When a user sid is cached, it also makes a blocking request to App.ZANTYPE to learn
 * whether that user has liked the comment. A page of n comments therefore costs up to n+1 HTTP
 * calls, all on the background thread.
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
 * 文件名：CommentAsyncTask
 * 文件描述：演讲点评，异步获取数据task
 */
public class CommentAsyncTask extends AsyncTask<Integer, Integer, List<ListViewItemBean_Comment>> {

    private CommentCallBack commentCallBack;
    private int totalPage;
    /**
     * Reassigned to a new list for each comment, so each ListViewItemBean_Comment gets its own
     * reply list; after the task finishes it holds the replies of the last comment.
     */
    private List<ListViewItemBean_ReplyComment> list_reply;

    public CommentAsyncTask(CommentCallBack commentCallBack) {
        this.commentCallBack = commentCallBack;
    }

    @Override
    protected List<ListViewItemBean_Comment> doInBackground(Integer... params) {
        List<ListViewItemBean_Comment> list = new ArrayList<>();
        // Expects the lecture sid, then the page number, in that order.
        if (params!=null && params.length >0){
            int d2LectureSid = params[0];
            int currentPage = params[1];
            JSONObject json_comment = new JSONObject();
            json_comment.put("d2LectureSid", d2LectureSid);
            json_comment.put("currentPage", currentPage);
            String str_comment = HttpPostUtil.httpPost(App.GETCOMMENT ,json_comment, false);
            Log.i("123", "str_comment:-->"+str_comment);
            if (str_comment!=null && str_comment.length()>0){
                try {
                    org.json.JSONObject jsonObject_comment = new org.json.JSONObject(str_comment);
                    String msg = jsonObject_comment.getString("msg");
                    // If msg is not "ok", this block is skipped and the empty list is returned,
                    // not null. Null comes only from missing params, an empty response or a
                    // JSONException.
                    if (msg.equals("ok")){
                        org.json.JSONObject result = jsonObject_comment.getJSONObject("result");
                        JSONArray dataList = result.getJSONArray("dataList");
                        totalPage = result.getInt("totalPage");

                        for (int i = 0; i < dataList.length(); i++) {
                            org.json.JSONObject ob_one = dataList.getJSONObject(i);
                            org.json.JSONObject appUser = ob_one.getJSONObject("appUser");
                            String imageUrl = appUser.getString("imageUrl");
                            String nickName = appUser.getString("nickName");
                            String school = appUser.getString("school");
                            // This sid belongs to the commenter's user account and is distinct
                            // from d15ReviewSid, the comment's own sid read below.
                            int d1AppUserReplySid = appUser.getInt("sid");

                            // createTime is passed on unconverted, unlike the
                            // seconds-to-milliseconds step in BenXiaoAsyncTask.
                            long createTime = ob_one.getLong("createTime");
                            int likeNum = ob_one.getInt("likeNum");
                            int d15ReviewSid = ob_one.getInt("sid");


                            boolean zanType = false;
                            // Without a cached user_sid the like check is skipped and zanType
                            // stays false. The cached value must be a decimal integer for
                            // Integer.parseInt to accept it.
                            if (MyApplication.acache.getAsString("user_sid")!=null && MyApplication.acache.getAsString("user_sid").length()>0){
                                // 查询当前用户是否已点赞该评论
                                JSONObject json_ZanType = new JSONObject();
                                json_ZanType.put("d15ReviewSid",d15ReviewSid);
                                json_ZanType.put("d1AppUserSid",Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
                                String str_ZanType = HttpPostUtil.httpPost(App.ZANTYPE, json_ZanType, false);
                                if (str_ZanType!=null && str_ZanType.length() > 0){
                                    org.json.JSONObject ob_collectType = new org.json.JSONObject(str_ZanType);
                                    String msg_zan = ob_collectType.getString("msg");
                                    // Any msg other than "ok", or an empty reply, leaves zanType
                                    // false. A JSONException in this reply aborts the whole page
                                    // and makes the task return null.
                                    if (msg_zan.equals("ok")){
                                        zanType = true;
                                    }
                                }
                            }


                            int replyNum = 0;
                            int d2LectureSid1 = ob_one.getInt("d2LectureSid");
                            int signUpUserId = 1;
                            String reviewContent = ob_one.getString("reviewContent");
                            JSONArray reviewList = ob_one.getJSONArray("reviewList");
                            list_reply = new ArrayList<>();
                            if (reviewList!=null && reviewList.length()> 0){
                                for (int j = 0; j < reviewList.length(); j++) {
                                    org.json.JSONObject ob_oneReply = reviewList.getJSONObject(j);
                                    org.json.JSONObject reply_appUser = ob_oneReply.getJSONObject("appUser");
                                    String name_Reply = reply_appUser.getString("nickName");
                                    int sid_reply = reply_appUser.getInt("sid");
                                    String reply_Content = ob_oneReply.getString("reviewContent");
                                    // Each reply bean gets the parent comment's nickName first and
                                    // the replier's nickName second, so a reply by B under A's
                                    // comment is built as (A, B, content).
                                    ListViewItemBean_ReplyComment bean_reply = new ListViewItemBean_ReplyComment(nickName, name_Reply, reply_Content);
                                    bean_reply.setSid(sid_reply);
                                    list_reply.add(bean_reply);
                                }
                                // replyNum counts the nested replies; a comment with an empty
                                // reviewList keeps 0 and an empty list_reply.
                                replyNum = reviewList.length();
                            }

                            ListViewItemBean_Comment bean_comment = new ListViewItemBean_Comment(imageUrl, nickName, createTime, school, reviewContent, likeNum, totalPage, d2LectureSid1, list_reply, d15ReviewSid, zanType, d1AppUserReplySid, replyNum, signUpUserId);
                            list.add(bean_comment);
                        }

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
    protected void onPostExecute(List<ListViewItemBean_Comment> benCommentList_result) {
        super.onPostExecute(benCommentList_result);
        if (commentCallBack != null){
            // Runs on the main thread; a null argument signals a failed request or parse.
            commentCallBack.getData(benCommentList_result);
        }
    }

    public interface CommentCallBack{
        void getData(List<ListViewItemBean_Comment> commentList);
    }
}
