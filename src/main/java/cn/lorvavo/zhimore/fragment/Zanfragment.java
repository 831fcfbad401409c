/*
 * Shows the signed-in user's unread like notifications as a list that is loaded one page at a
 * time. onCreateView inflates the layout, and initView binds the adapter to listall and starts the
 * first Fans request. A footer pull moves on to the next page, and a header pull starts over from
 * page 1. Fans posts currentPage, the stored user id and the types filter in the background. On
 * the UI thread it parses the reply into beans: each page goes into list and is then appended to
 * listall. The fields currentPage, totalpage, list and listall are shared by the listeners and the
 * task, and fans holds the single request at a time.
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
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Zan;
import cn.lorvavo.zhimore.bean.ListViewItemBean_PingLunHeZan;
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
 * 我的点赞--- 列表
 */
public class Zanfragment extends Fragment implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
    private View view;
    /**
     * Backing list handed to the adapter; every loaded page accumulates here until a header pull
     * empties it.
     */
    private  List<ListViewItemBean_PingLunHeZan> listall=new ArrayList<>();
    private WholeListView listView;
    private PullToRefreshView refreshView;
    private int currentPage=1;
    /**
     * Page count from the latest reply; it stays 0 until the first reply has been parsed.
     */
    private int totalpage;
    private ListViewAdapter_Zan adapter;
    /**
     * Holds only the page being loaded: it is cleared before each new request, so
     * listall.addAll(list) appends just that page.
     */
    private List<ListViewItemBean_PingLunHeZan> list=new ArrayList<ListViewItemBean_PingLunHeZan>();
    /**
     * Sent unchanged as the "types" field of every request.
     */
    private String[] types={"4"};
    /** The request in flight, or the last one. */
    private Fans fans;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.myfriends_guanzhu,null);
        initView();
        return view;
    }

    private void initView() {
        listView= (WholeListView) view.findViewById(R.id.myfriends_listview);
        adapter=new ListViewAdapter_Zan(getActivity(),listall);
        listView.setAdapter(adapter);
        refreshView= (PullToRefreshView) view.findViewById(R.id.guanzhu_refresh);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setFocusable(false);
        // The first load is started here, and fans must be assigned before either refresh listener
        // runs, since both call methods on it.
        fans=new Fans();
        fans.execute();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if(fans.getStatus()!=AsyncTask.Status.FINISHED){
            // A page is still loading; the pull waits for it, so pages come once and in order.
            refreshView.onFooterRefreshComplete();
        }else if(currentPage<totalpage){
            // Example: with totalpage 3 and currentPage 2, the page becomes 3 and is fetched; the
            // next pull finds 3 < 3 false and shows the toast instead.
            currentPage++;
            list.clear();
            fans=new Fans();
            fans.execute();
            // The footer indicator is closed at once, not when the page arrives; the new rows
            // appear later in onPostExecute.
            refreshView.onFooterRefreshComplete();
        }else {
            Toast.makeText(getActivity(),"没有更多数据了!",Toast.LENGTH_SHORT).show();
            refreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A request still in flight is dropped, both lists are emptied and the page reset to 1,
        // so the reload replaces the shown items instead of appending to them.
        fans.cancel(true);
        list.clear();
        listall.clear();
        adapter.notifyDataSetChanged();
        currentPage=1;
        fans=new Fans();
        fans.execute();
        refreshView.onHeaderRefreshComplete();
    }

     /**
      * The Integer parameters are unused: doInBackground reads currentPage and types from the
      * fragment when it runs, so the page sent is whatever currentPage holds at that moment.
      */
     class Fans  extends AsyncTask<Integer,Integer,String> {

        @Override
        protected String doInBackground(Integer... params) {
            JSONObject json=new JSONObject();
            json.put("currentPage",currentPage);
            json.put("userId", MyApplication.acache.getAsString("user_sid"));
            json.put("readed",false);
            json.put("types",types);
            Log.e("我的点赞数据返回",App.READ_MESSAGE+"   "+json);
            // The raw reply string is passed to onPostExecute, which runs on the UI thread.
            return HttpPostUtil.httpPost(App.READ_MESSAGE,json,false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If the fragment is no longer attached, the reply is dropped, because the toasts and
            // the adapter below need the activity.
            if(getActivity()==null){
                return;
            }
            // The reply is parsed only when StringUtils.request_Judge accepts it; otherwise
            // nothing here changes.
            Boolean bb= StringUtils.request_Judge(s,getActivity());
            if(bb){
                JSONObject arry= JSONObject.parseObject(s);
                Log.e("我的点赞数据返回",s);
                String msg=arry.getString("msg");
                if("ok".equals(msg)){
                    JSONObject  object=arry.getJSONObject("result");
                    // Refreshed on every reply, so a changed page count on the server moves the
                    // footer's stop point.
                    totalpage=object.getIntValue("totalPage");
                    JSONArray arraylist=object.getJSONArray("dataList");
                    if(arraylist.size()>0){
                        for(int i=0;i<arraylist.size();i++) {
                            // The bean's sid holds the item's lectureId, while reviewSid holds the
                            // item's own "sid", which is what the read update below sends.
                            String sid=arraylist.getJSONObject(i).getString("lectureId");
                           String imageUrl=arraylist.getJSONObject(i).getString("imageUrl");
                            String   nickname=arraylist.getJSONObject(i).getString("nickName");
                            String  time=arraylist.getJSONObject(i).getString("createTime");
                            String   content_pinglun=arraylist.getJSONObject(i).getString("reviewContent");
                            String title=arraylist.getJSONObject(i).getString("title");
                            int d1AppUserSid=arraylist.getJSONObject(i).getInteger("d1AppUserSid");
                            int reviewSid=arraylist.getJSONObject(i).getInteger("sid");
                            ListViewItemBean_PingLunHeZan bean=new ListViewItemBean_PingLunHeZan();
                            bean.setSid(sid);
                            bean.setName(nickname);
                            bean.setTime(time);
                            bean.setTitle_context(title);
                            bean.setUrl_touXiang(imageUrl);
                            bean.setZan_pinglun(content_pinglun);
                            bean.setD1AppUserSid(d1AppUserSid);
                            bean.setReviewSid(reviewSid);
                            bean.setClicker(arraylist.getJSONObject(i).getInteger("clicker"));
                            list.add(bean);
                        }
                        // Appends this page after the ones already shown; after a header pull,
                        // listall is empty, so this becomes the first page.
                        listall.addAll(list);
                        adapter.notifyDataSetChanged();
                        // Only once the last page is in, the sids of all loaded items are sent: the
                        // query lists unread items, so marking a page read earlier would shift the
                        // next page past unread ones. The reply is only logged.
                        if(listall.size()>0&&currentPage>=totalpage){
                            List<String> list_sid=new ArrayList<String>();
                            for(ListViewItemBean_PingLunHeZan reviewBean:listall){
                                String sid = reviewBean.getReviewSid()+ "";
                                list_sid.add(sid);
                            }
                            final JSONObject ob=new JSONObject();
                            ob.put("allSid",list_sid);
                            // The update is posted on a separate thread because onPostExecute runs
                            // on the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String back_str=HttpPostUtil.httpPost(App.UPDATE_ZANTYPE,ob,false);
                                    Log.i("123","赞更新未读状态back_str:-->"+back_str);
                                }
                            }).start();
                        }
                    }else{
                        // An empty page shows this toast whether it is the first page or a later
                        // one.
                        adapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(),"还没有人赞过你!",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),"获取数据失败!",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
