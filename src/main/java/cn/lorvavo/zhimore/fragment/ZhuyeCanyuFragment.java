/*
 * Shows a paged list of lectures tied to the sid passed in through newInstanceZhuyeCanYu, with
 * each page fetched by TaCanYuAsyncTask. initData loads page 1 and replaces the list, while
 * downMore appends a later page. Both take totalPage from the first bean of a non-empty reply.
 * more holds the last page asked for: a footer pull raises it and fetches or stops, and a header
 * pull resets it to 1.
 */
package cn.lorvavo.zhimore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.adapter.ZhuyeAdapter;
import cn.lorvavo.zhimore.async_task.TaCanYuAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ZhuyeCanyuFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{
    private static final String ARG_PARAM1 = "param1";

    /**
     * Read from the fragment arguments; if it stays 0, initData and downMore send no request.
     */
    private int sid;
    /**
     * Stays 0 until a non-empty reply arrives, so a footer pull before then goes straight to the
     * "no more" toast.
     */
    private int totalPage;
    /**
     * Page number last requested; it keeps rising with every footer pull past the end until a
     * header pull resets it.
     */
    private int more;

    private View view;
    private ListView listView;
    private ZhuyeAdapter adapter;
    private List<LectureBean> list=new ArrayList<LectureBean>();
    private PullToRefreshView pullToRefreshView;

    /**
     * Use this factory method to create a new instance of
     * this fragment for the given sid.
     *
     * @param sid Parameter 1.
     * @return A new instance of fragment ZhuyeCanyuFragment.
     */
    public static ZhuyeCanyuFragment newInstanceZhuyeCanYu(int sid) {
        ZhuyeCanyuFragment fragment = new ZhuyeCanyuFragment();
        Bundle args = new Bundle();
        // The sid is kept in the arguments Bundle, which the framework restores when it re-creates
        // the fragment.
        args.putInt(ARG_PARAM1, sid);
        fragment.setArguments(args);
        return fragment;
    }

    public ZhuyeCanyuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            sid = getArguments().getInt(ARG_PARAM1);
        }
        // Reset on each view creation, because initData below always loads page 1.
        more=1;
        view=inflater.inflate(R.layout.zhuye_listview,null);
        Log.i("123","他参与的脆片-->"+sid);
        initView();
        initData(sid,1);
        return view;
    }

    private void initView() {
        pullToRefreshView= (PullToRefreshView) view.findViewById(R.id.pullToRefreshView_taJoin);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        listView= (ListView) view.findViewById(R.id.zhuye_listview);
        adapter=new ZhuyeAdapter(getActivity(),list);
        listView.setAdapter(adapter);
    }
    private void downMore(int sid,int currentPage){
        if(sid!=0&&currentPage!=0){
            TaCanYuAsyncTask task=new TaCanYuAsyncTask(new TaCanYuAsyncTask.TaCanYuOrFaCallBack() {
                @Override
                public void getData(List<LectureBean> beanList) {
                    if(beanList!=null&&beanList.size()>0){
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                        // Every bean is read as carrying the same page count, so only the first
                        // one is read.
                        totalPage=beanList.get(0).getTotalPage();
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    }else{
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                        adapter.notifyDataSetChanged();
                    }

                }
            });
            task.execute(sid,currentPage);
        }
    }
    private void initData(int sid,int currentPage) {
        if(sid!=0&&currentPage!=0){
            TaCanYuAsyncTask task=new TaCanYuAsyncTask(new TaCanYuAsyncTask.TaCanYuOrFaCallBack() {
                @Override
                public void getData(List<LectureBean> beanList) {
                    if(beanList!=null&&beanList.size()>0){
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                        totalPage=beanList.get(0).getTotalPage();
                        // Clearing before adding makes a reload replace the rows instead of
                        // appending to them.
                        list.clear();
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    }else{
                        pullToRefreshView.onHeaderRefreshComplete();
                        pullToRefreshView.onFooterRefreshComplete();
                        // An empty first page also empties the list, so stale rows from the
                        // previous load disappear.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            task.execute(sid,currentPage);
        }else{
            // Without a request, the indicators are closed here so a header pull does not keep
            // spinning.
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        more++;
        // Example: with totalPage 2 and more 1, a pull fetches page 2; the next pull makes more 3,
        // which is greater than 2, so the toast shows and nothing is fetched.
        if(more>totalPage){
            Toast.makeText(getActivity(),"他参与的讲座没有更多啦!",Toast.LENGTH_SHORT).show();
            pullToRefreshView.onHeaderRefreshComplete();
            pullToRefreshView.onFooterRefreshComplete();
        }else {
            downMore(sid,more);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        more=1;
        initData(sid,1);
    }




}
