/*
 * Shows replies to the user's comments, paged like the friend lists, and lets single entries be
 * removed. The Fans task asks READ_MESSAGE for one page with readed false and types {"3"}. It
 * appends the rows through list into listall, which backs the adapter, and once the last page is
 * loaded it posts every loaded reviewSid to UPDATE_PINGLUNTYPE on a plain thread. Removal goes
 * through handler: message 1 gives the row's sid, and deletePinglun posts it to REMOVE_MESSAGE
 * from a worker thread and stores the reply in str_back. Message 2 then reads that reply on the
 * handler's thread and, on success, reloads from page 1 as a header pull does. The fans field
 * holds the latest task for both pull handlers.
 */
package cn.lorvavo.zhimore.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_PingLunHeZan;
import cn.lorvavo.zhimore.bean.ListViewItemBean_PingLunHeZan;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Pinglunfragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private WholeListView listView;
    private ListViewAdapter_PingLunHeZan adapter;
    private PullToRefreshView refreshView;
    /**
     * Stays 0 until the first "ok" reply. It bounds footer pulls and decides when the read update
     * is sent.
     */
    private int totalpage;
    private List<ListViewItemBean_PingLunHeZan> listall = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Set from message 1 on the handler's thread and read by the worker in deletePinglun, which
     * starts only after it is set.
     */
    private int delete_id;
    private List<ListViewItemBean_PingLunHeZan> list = new ArrayList<>();
    /**
     * The same filter array is sent with both the list query and the removal request.
     */
    private String[] types = {"3"};
    /**
     * Written by the removal worker just before it sends message 2, so case 2 reads that request's
     * reply.
     */
    private String str_back;
    /** The list request in flight, or the last one. */
    private Fans fans;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. Its
     * messages, including the list and view updates in case 2, run on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Message 1 must carry an int "sid" in its data Bundle. If the key is missing,
                // getInt returns its default 0, and that 0 is sent as the sid to remove.
                case 1:
                    Bundle bundle = msg.getData();
                    delete_id = bundle.getInt("sid");
                    deletePinglun();

                    break;
                case 2:
                    // A null or empty response shows nothing and leaves the list unchanged; so does
                    // one that comes after the user has left.
                    if (getActivity() != null && str_back != null && str_back.length() > 0) {
                        try {
                            // A reply that is not a JSON object, or lacks "msg", raises
                            // JSONException. The exception is only printed and the list stays as
                            // it was.
                            JSONObject object = new JSONObject(str_back);
                            String flag = object.getString("msg");
                            if (flag.equals("ok")) {
                                Toast.makeText(getActivity(), "刪除成功", Toast.LENGTH_SHORT).show();
                                // On success, the same reset as a header pull runs: the old task
                                // is cancelled, both lists are emptied and page 1 is fetched
                                // again, so the removed row disappears.
                                fans.cancel(true);
                                list.clear();
                                listall.clear();
                                adapter.notifyDataSetChanged();
                                currentPage = 1;
                                fans = new Fans();
                                fans.execute();
                                refreshView.onHeaderRefreshComplete();
                            } else {
                                Toast.makeText(getActivity(), "刪除失敗", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

    };


    /**
     * Runs the removal off the main thread; the reply is handed back only through str_back and
     * message 2.
     */
    public void deletePinglun() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                jsonObject.put("sid", delete_id);
                jsonObject.put("types", types);
                str_back = HttpPostUtil.httpPost(App.REMOVE_MESSAGE, jsonObject, false);
                // Sent only after str_back is assigned, so case 2 sees this request's reply and
                // not an earlier one.
                handler.sendEmptyMessage(2);

            }
        }).start();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myfriends_guanzhu, null);
        initView();
        return view;
    }

    private void initView() {
        listView = (WholeListView) view.findViewById(R.id.myfriends_listview);
        // listall backs the adapter, so the list updates after each notifyDataSetChanged below;
        // the handler is passed along with it.
        adapter = new ListViewAdapter_PingLunHeZan(getActivity(), listall, handler);
        listView.setAdapter(adapter);

        refreshView = (PullToRefreshView) view.findViewById(R.id.guanzhu_refresh);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setFocusable(false);
        fans = new Fans();
        fans.execute();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (fans.getStatus() != AsyncTask.Status.FINISHED) {
            // A page is still loading; the pull waits for it, so pages come once and in order.
            refreshView.onFooterRefreshComplete();
        } else if (currentPage < totalpage) {
            currentPage++;
            // Clears the previous page's rows so that listall receives only the new page.
            list.clear();
            fans = new Fans();
            fans.execute();
            refreshView.onFooterRefreshComplete();
        } else {
            Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
            refreshView.onFooterRefreshComplete();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // cancel(true) keeps the cancelled task's onPostExecute from running, so its rows never
        // land in the cleared lists.
        fans.cancel(true);
        list.clear();
        listall.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        fans = new Fans();
        fans.execute();
        refreshView.onHeaderRefreshComplete();
    }

    class Fans extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
            json.put("currentPage", currentPage);
            // The list query identifies the user as userId, while the removal request sends only
            // the row's sid and types.
            json.put("userId", MyApplication.acache.getAsString("user_sid"));
            json.put("readed", false);//false 查询未读消息
            json.put("types",types);
            Log.e("我的评论数据返回", App.READ_MESSAGE + "   " + json);
            return HttpPostUtil.httpPost(App.READ_MESSAGE, json, false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() == null) {
                return;
            }
            Boolean bb = StringUtils.request_Judge(result, getActivity());
            if (bb) {
                // fastjson parses the list reply here, while the handler parses the removal reply
                // with org.json.
                com.alibaba.fastjson.JSONObject array = com.alibaba.fastjson.JSONObject.parseObject(result);
                Log.e("我的评论数据返回", result);
                String msg = array.getString("msg");
                if ("ok".equals(msg)) {
                    com.alibaba.fastjson.JSONObject object = array.getJSONObject("result");
                    // Read on every "ok" reply, before the row check, so it is current for the
                    // read-update test below.
                    totalpage = object.getIntValue("totalPage");
                    JSONArray arraylist = object.getJSONArray("dataList");
                    if (arraylist.size() > 0) {
                        for (int i = 0; i < arraylist.size(); i++) {
                            // sid comes from d2LectureSid. The row's own "sid" becomes replySid,
                            // and d15ReviewSid becomes reviewSid, which is the value later marked
                            // read.
                            String sid = arraylist.getJSONObject(i).getString("d2LectureSid");
                            Log.e("我的评论数据返回sid",sid);
                            String imageUrl = arraylist.getJSONObject(i).getString("imageUrl");
                            String nickname = arraylist.getJSONObject(i).getString("nickName");
                            String time = arraylist.getJSONObject(i).getString("createTime");
                            String content_pinglun = arraylist.getJSONObject(i).getString("reviewContent");
                            String title = arraylist.getJSONObject(i).getString("title");
                            // getInteger returns an Integer; if any of these four fields is
                            // missing, unboxing it to int throws NullPointerException.
                            int replyUserId = arraylist.getJSONObject(i).getInteger("d1AppUserReplySid");
                            int d1AppUserSid = arraylist.getJSONObject(i).getInteger("d1AppUserSid");
                            int reviewSid = arraylist.getJSONObject(i).getInteger("d15ReviewSid");
                            int replySid = arraylist.getJSONObject(i).getInteger("sid");
                            ListViewItemBean_PingLunHeZan bean = new ListViewItemBean_PingLunHeZan();
                            bean.setSid(sid);
                            bean.setReplySid(replySid);
                            bean.setName(nickname);
                            bean.setTime(time);
                            bean.setTitle_context(title);
                            bean.setUrl_touXiang(imageUrl);
                            bean.setContext_huiFu(content_pinglun);
                            bean.setReplyUserId(replyUserId);
                            bean.setD1AppUserSid(d1AppUserSid);
                            bean.setReviewSid(reviewSid);
                            list.add(bean);
                        }
                        listall.addAll(list);
                        adapter.notifyDataSetChanged();
                        //*****更新评论未读状态
                        // Only once the last page is in: the query lists unread rows, so marking
                        // a page read earlier would shift the next page past unread rows.
                        if (listall.size() > 0 && currentPage >= totalpage) {
                            // Collects reviewSid from all loaded pages, not just the new one.
                            List<String> list_sid = new ArrayList<>();
                            // Example: with totalPage 2, nothing is sent after page 1; after page
                            // 2 loads, 2 >= 2 holds and the reviewSids of both pages go out. With
                            // totalPage 1, the update follows the first load.
                            for (ListViewItemBean_PingLunHeZan bean : listall) {
                                // The int reviewSid becomes its decimal string, so 57 becomes
                                // "57".
                                String sid = bean.getReviewSid() + "";
                                list_sid.add(sid);
                            }
                            final com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
                            ob.put("allSid", list_sid);
                            // The update's reply is only logged; the shown rows stay as loaded.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String back_str = HttpPostUtil.httpPost(App.UPDATE_PINGLUNTYPE, ob, false);
                                    Log.i("123","评论更新未读状态back_str:-->"+back_str);
                                }
                            }).start();
                        }
                    } else {
                        // An empty page still refreshes the adapter before the no-replies toast.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "还没有人回复你的评论!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
