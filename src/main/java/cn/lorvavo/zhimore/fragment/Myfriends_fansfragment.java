/*
 * Shows the signed-in user's fans as a list that grows one page at a time as the user pulls up.
 * Each Fans task posts the current page number and the sid cached under "user_sid", then parses
 * the reply on the main thread and appends its rows. The adapter is bound to listall, which holds
 * every page loaded so far; list holds only the newest page's rows before they are copied across.
 * A footer pull asks for the next page only when no task is running and pages remain, and a header
 * pull cancels the running task and starts again from page 1. The fans field points at the latest
 * task, which is how both pull handlers tell whether a load is in progress.
 */
package cn.lorvavo.zhimore.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.MyFriends_fansAdapter;
import cn.lorvavo.zhimore.bean.MyFriendsBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友粉丝
 */
public class Myfriends_fansfragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private WholeListView listView;
    private MyFriends_fansAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * Page count from the last "ok" reply. It stays 0 until one arrives, so a footer pull before
     * then falls to the no-more-data branch. With totalPage 3, pulls move currentPage 1→2→3, and
     * the next pull shows the toast.
     */
    private int totalpage;
    /**
     * Holds the rows of the newest reply only. It is cleared before each next page so that earlier
     * rows are not appended to listall a second time.
     */
    private List<MyFriendsBean> list = new ArrayList<>();
    private List<MyFriendsBean> listall = new ArrayList<>();
    /**
     * 1-based page sent by the next request. It is read on the background thread when the task
     * runs, so it must be set before execute().
     */
    private int currentPage = 1;
    /** The request in flight, or the last one. */
    private Fans fans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myfriends_guanzhu, null);
        initView();
        return view;
    }

    private void initView() {
        listView = (WholeListView) view.findViewById(R.id.myfriends_listview);
        // The adapter is given listall; every later change is made to that list and followed by
        // notifyDataSetChanged.
        adapter = new MyFriends_fansAdapter(getActivity(), listall);
        listView.setAdapter(adapter);

        refreshView = (PullToRefreshView) view.findViewById(R.id.guanzhu_refresh);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setFocusable(false);
        // Loads page 1 as soon as the view is built; both pull handlers rely on fans being
        // non-null from here on.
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
        // Drops a request still in flight, empties both lists and restarts from page 1.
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
            // The execute() params are unused; the page number and the cached user sid are read
            // from outside the task when it runs.
            JSONObject json = new JSONObject();
            json.put("currentPage", currentPage);
            json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
            Log.e("我的粉丝数据返回",App.QueryFansByAppUser + "   " + json);
            return HttpPostUtil.httpPost(App.QueryFansByAppUser, json,false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment is no longer attached, the reply is dropped, since the toasts and
            // the adapter need its activity.
            if (getActivity() == null) {
                return;
            }
            // Only a result accepted by StringUtils.request_Judge is parsed; otherwise nothing
            // here changes.
            Boolean bb = StringUtils.request_Judge(result, getActivity());
            if (bb) {
                JSONObject array = JSONObject.parseObject(result);
                Log.i("123", "我的粉丝数据返回-->" + result);
                String msg = array.getString("msg");
                if ("ok".equals(msg)) {
                    JSONObject object = array.getJSONObject("result");
                    totalpage = object.getIntValue("totalPage");
                    JSONArray arraylist = object.getJSONArray("dataList");
                    // An empty page adds no rows but still refreshes the adapter and tells the
                    // user no one follows them.
                    if (arraylist.size() > 0) {
                        for (int i = 0; i < arraylist.size(); i++) {
                            // Here the fan's d1AppUserSid is the id and attentionId the type.
                            String sid = arraylist.getJSONObject(i).getString("d1AppUserSid");
                            String image = arraylist.getJSONObject(i).getString("imageUrl");
                            String nickname = arraylist.getJSONObject(i).getString("nickName");
                            String qianming = arraylist.getJSONObject(i).getString("sign");
                            String type = arraylist.getJSONObject(i).getString("attentionId");
                            MyFriendsBean bean = new MyFriendsBean();
                            bean.setId(sid);
                            bean.setImage(image);
                            bean.setNicheng(nickname);
                            bean.setQianming(qianming);
                            bean.setType(type);
                            list.add(bean);
                        }
                        // Appends the whole page at once, so listall keeps the server's order
                        // across pages.
                        listall.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "还没有人关注你!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
