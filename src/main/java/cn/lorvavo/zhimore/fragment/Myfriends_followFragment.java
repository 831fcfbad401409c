/*
 * Lists the users the signed-in user follows, loaded one page at a time and appended as the user
 * pulls up. Each Follow task sends currentPage with the sid cached under "user_sid". Then, on the
 * main thread, it turns the "dataList" rows into MyFriendsBean entries in list and copies them
 * into listall, which backs the adapter. Pulling up starts the next page only when the previous
 * task has finished and the server's page count is not yet reached. Pulling down cancels the
 * current task, empties the lists and begins again at page 1.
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
import cn.lorvavo.zhimore.adapter.MyFriends_gzAdapter;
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
 * 我的好友关注
 */
public class Myfriends_followFragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private View view;
    private WholeListView listView;
    private MyFriends_gzAdapter adapter;
    private PullToRefreshView refreshView;
    /**
     * Kept as the reply's string and parsed at each footer pull. It is null until the first "ok"
     * reply, and the null check turns that case into the no-more-data toast.
     */
    private String totalPage;
    private List<MyFriendsBean> list = new ArrayList<>();
    private List<MyFriendsBean> listall = new ArrayList<>();
    /**
     * Page requested next. With totalPage "2", one footer pull raises it to 2, and the next pull
     * finds 2 < 2 false.
     */
    private int currentPage = 1;
    /** The request in flight, or the last one. */
    private Follow follow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myfriends_guanzhu, null);
        initView();

        return view;
    }

    private void initView() {
        listView = (WholeListView) view.findViewById(R.id.myfriends_listview);
        // listall is the list handed to the adapter, so updates to it show after
        // notifyDataSetChanged.
        adapter = new MyFriends_gzAdapter(getActivity(), listall);
        listView.setAdapter(adapter);
        listView.setFocusable(false);
        refreshView = (PullToRefreshView) view.findViewById(R.id.guanzhu_refresh);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);

        // Starts page 1 immediately; follow must be set before any pull, since both handlers call
        // it.
        follow = new Follow();
        follow.execute();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (follow.getStatus() != AsyncTask.Status.FINISHED) {
            // A page is still loading; the pull waits for it, so pages come once and in order.
            refreshView.onFooterRefreshComplete();
        } else if (totalPage != null && currentPage < Integer.parseInt(totalPage)) {
            currentPage++;
            // Empties the per-page buffer so that only the next reply's rows are appended.
            list.clear();
            follow = new Follow();
            follow.execute();
            refreshView.onFooterRefreshComplete();
        } else {
            Toast.makeText(getActivity(), "没有更多数据了!", Toast.LENGTH_SHORT).show();
            refreshView.onFooterRefreshComplete();
        }

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Drops a request still in flight, then resets both lists and paging.
        follow.cancel(true);
        // A cancelled AsyncTask does not reach onPostExecute, so a late reply cannot mix old rows
        // into the emptied lists.
        list.clear();
        listall.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        follow = new Follow();
        follow.execute();
        refreshView.onHeaderRefreshComplete();
    }

    class Follow extends AsyncTask<Integer, Integer, String> {

        @Override
        protected String doInBackground(Integer... params) {
            JSONObject json = new JSONObject();
            // currentPage is read when the task runs on its worker thread; callers change it
            // before execute().
            json.put("currentPage", currentPage);
            json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
            Log.e("我的关注数据返回",App.QueryAttentionByAppUser + "   " + json);
            return HttpPostUtil.httpPost(App.QueryAttentionByAppUser, json,false);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A reply that arrives after the fragment has left its activity is ignored.
            if (getActivity() == null) {
                return;
            }
            Boolean bb = StringUtils.request_Judge(result, getActivity());
            if (bb) {
                JSONObject array = JSONObject.parseObject(result);
                Log.i("123", "我的关注数据返回-->" + result);
                String msg = array.getString("msg");
                if ("ok".equals(msg)) {
                    JSONObject object = array.getJSONObject("result");
                    // Stored before the row check, so an empty last page still updates the bound
                    // for later pulls.
                    totalPage = object.getString("totalPage");
                    JSONArray arraylist = object.getJSONArray("dataList");
                    // With no rows, the adapter is still refreshed and the user is told they
                    // follow no one.
                    if (arraylist.size() > 0) {
                        for (int i = 0; i < arraylist.size(); i++) {
                            // The followed user's d1AppUserOtherSid is the id and attentionId the
                            // type, as in the fan list.
                            String sid = arraylist.getJSONObject(i).getString("d1AppUserOtherSid");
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
                        // Rows go into listall only after the whole page is parsed.
                        listall.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "你还没有关注任何人!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "获取数据失败!", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
