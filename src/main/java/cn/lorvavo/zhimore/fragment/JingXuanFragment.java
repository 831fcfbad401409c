/*
 * Shows a banner carousel above a paged list of featured items for the current city, using one
 * async task for the banners and another for the list. onCreateView builds the views, sets a
 * default city and starts both loads. A header pull, or a city reported through DingWeiActivity in
 * onResume, reloads the banners and list page 1. A footer pull appends the next page until
 * totalPage is passed. beansList backs the list adapter, and list_bean, the image views in list
 * and the dots in containDots line up by index.
 */
package cn.lorvavo.zhimore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.DingWeiActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Jingxuan;
import cn.lorvavo.zhimore.async_task.JingXuanAsyncTask;
import cn.lorvavo.zhimore.async_task.LunBoTuAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Jingxuan;
import cn.lorvavo.zhimore.bean.LuBoTuBean_Jingxuan;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.RollViewPager;
import cn.lorvavo.zhimore.myactivity.ShiPinActivity;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both pull-to-refresh listener interfaces so the refresh view calls onHeaderRefresh
 * and onFooterRefresh on this fragment; both are registered in initBean.
 */
public class JingXuanFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    /**
     * Keys under which onCreate reads the two optional string arguments into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private ViewPager viewPager;
    //轮播图数据List
    private List<ImageView> list;
    private RollViewPager rollViewPager;
    private List<Integer> sid_LunBo = new ArrayList<>();
    private List<Integer> d1AppUserSidList = new ArrayList<>();
    /**
     * Banner beans from the latest successful banner load; index i matches image view i in list,
     * dot i in containDots, and the position passed to the carousel click listener.
     */
    private List<LuBoTuBean_Jingxuan> list_bean = new ArrayList<>();
    //轮播布局
    private LinearLayout top_news_viewpager_ll;
    //liv
    private ListView listView;
    private ListViewAdapter_Jingxuan listViewAdapter;
    /**
     * The same list object is handed to the adapter in initBean, so loads change it in place with
     * clear/addAll and then call notifyDataSetChanged rather than reassigning it.
     */
    private List<ListViewItemBean_Jingxuan> beansList = new ArrayList<>();//获取精选标签响应值的list
    private PullToRefreshView ptrClassicFrameLayout_jingxuan;
    //轮播点的容器
    private LinearLayout containDots;
    //当前城市
    private String currentCity;
    //总页数
    private int totalPage;
    //加载更多
    private int more;
    public JingXuanFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //初始化当前更多数据类
        more = 1;
        View view = inflater.inflate(R.layout.fragment_jingxuan, null);
        // Both init calls must run before the loads below, because the load callbacks use
        // rollViewPager, the refresh view, containDots and the adapter that they set up.
        initLunBoTu(view);
        initBean(inflater, view);
        // Set before DownLunBoTu and initJingXuanData because both send this field's value to
        // their async task.
        currentCity = "上海";
        //轮播图
        DownLunBoTu();
        //当前进行对精选的请求
        initJingXuanData(1, 1, currentCity);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        Log.i("890", "精选selectedCityData: " );
        // Registered again on every resume; when a selected city is delivered, the banners and
        // list page 1 are reloaded for that city, just as a header pull does.
        DingWeiActivity.getSelectedCityData2(new DingWeiActivity.SelectedCityCallBack2() {
            @Override
            public void selectedCityData2(String city_selected) {
                currentCity = city_selected;
                Log.i("890", "currentCity:精选" + currentCity);
                //停止轮播图
                rollViewPager.stopRoll();
                //重新获取轮播图
                DownLunBoTu();
                //切换城市后从第一页重新加载
                more = 1;
                //切换城市后获取数据
                initJingXuanData(1, 1, currentCity);
            }
        });
        super.onResume();
    }

    /**
     * Wires the scroll view, the pull-to-refresh listeners and the list with its adapter and item
     * click handling.
     */
    public void initBean(LayoutInflater inflater, View view) {
        final ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollView_jingxuan);
        //一进到当前界面就不会跳跃
        scrollView.smoothScrollTo(0, 0);
        //初始化下拉刷新
        ptrClassicFrameLayout_jingxuan = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_jingxuan);
        ptrClassicFrameLayout_jingxuan.setOnHeaderRefreshListener(this);
        ptrClassicFrameLayout_jingxuan.setOnFooterRefreshListener(this);
        //liv
        listView = (ListView) view.findViewById(R.id.listView_jingxuan1);
        //listView不获取焦点
        listView.setFocusable(false);
        listViewAdapter = new ListViewAdapter_Jingxuan(getActivity(), beansList);
        listView.setAdapter(listViewAdapter);
        //点击事件跳转详情页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes beansList directly, which matches because the adapter
                // was built over this same list and no header views are added here.
                int sid = beansList.get(position).getSid();
                int d1AppUserSid = beansList.get(position).getD1AppUserSid();
                Intent intent = new Intent(getActivity(), XiangQingActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid", d1AppUserSid);
                startActivity(intent);
            }
        });
    }

    /**
     * 轮播图
     *
     * @param view
     */
    public void initLunBoTu(View view) {
        top_news_viewpager_ll = (LinearLayout) view.findViewById(R.id.top_news_viewpager_ll);
        containDots = (LinearLayout) view.findViewById(R.id.contain_dots);
        list = new ArrayList<>();
        // The carousel is created in code and added to its container; setAdapter is called with no
        // images yet, and images arrive later through setImageViews in initImageList.
        rollViewPager = new RollViewPager(getContext());
        //轮播图父布局加载轮播图
        top_news_viewpager_ll.addView(rollViewPager);
        rollViewPager.setAdapter();
    }

    /**
     * 轮播图数据获取
     */
    public void DownLunBoTu() {
        new LunBoTuAsyncTask(new LunBoTuAsyncTask.LuBoTuCallBack() {
            @Override
            public void getData(List<LuBoTuBean_Jingxuan> luBoTuBean_jingxuan) {
                // The callback can arrive after the fragment has left its activity; returning here
                // avoids building views with a null context.
                if (getActivity() == null) return;
                if (luBoTuBean_jingxuan != null) {
                    list_bean.clear();
                    Log.i("JingXuanFragment", "JingXuanFragment==========sid_LunBo.size()="
                            + sid_LunBo.size() + "d1AppUserSidList.size()=" + d1AppUserSidList.size());
                    list_bean.addAll(luBoTuBean_jingxuan);
                    // Rebuilds the banner image views and dots from the list_bean just filled.
                    initImageList();
                    // 开始轮播
                    if (rollViewPager.isPoll()) {
                        rollViewPager.stopRoll();
                    }
                    rollViewPager.startRoll();
                    rollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            // 禁止父布局拦截触摸事件
                            ptrClassicFrameLayout_jingxuan.requestDisallowInterceptTouchEvent(true);
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // 允许父布局拦截触摸事件
                            ptrClassicFrameLayout_jingxuan.requestDisallowInterceptTouchEvent(false);
                            //实现底部轮播点动态切换
                            for (int i = 0; i < containDots.getChildCount(); i++) {
                                ImageView iv = (ImageView) containDots.getChildAt(i);
                                // The modulo maps the pager position onto a dot index, for example
                                // 4 images and position 9 select dot 1.
                                if (i == (position % list.size())) {
                                    iv.setImageResource(R.drawable.dot_1);
                                } else {
                                    iv.setImageResource(R.drawable.dot_0);
                                }
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                            switch (state) {
                                // Rolling stops while the user drags and resumes when idle; the
                                // settling state changes nothing.
                                case ViewPager.SCROLL_STATE_IDLE:
                                    // 如果没有播放则播放
                                    if (!rollViewPager.isPoll()) {
                                        rollViewPager.startRoll();
                                    }
                                    break;
                                case ViewPager.SCROLL_STATE_DRAGGING:
                                    // 拖动时停止轮播
                                    rollViewPager.stopRoll();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    //轮播图点击事件详情
                    rollViewPager.setOnItemClickListener(new RollViewPager.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // The position is used directly as an index into list_bean.
                            LuBoTuBean_Jingxuan bean = list_bean.get(position);
                            Intent intent = null;
                            // A bean without a sid starts no activity, so the tap does nothing.
                            if (bean != null && bean.getSid() != null) {
                                // Type 1 opens the details page and sends the lecture id as "sid";
                                // any other type opens the video page with the image url and the
                                // bean's own sid.
                                if (bean.getType() == 1) {
                                    //1有ID的图
                                    intent = new Intent(getContext(), XiangQingActivity.class);
                                    intent.putExtra("d1AppUserSid", bean.getD1AppUserSid());
                                    intent.putExtra("sid", bean.getLectureId());
                                } else {
                                    //2视频
                                    intent = new Intent(getContext(), ShiPinActivity.class);
                                    intent.putExtra("imageUrl", bean.getImageUrl());
                                    intent.putExtra("sid", bean.getSid());
                                }
                                getActivity().startActivity(intent);
                            }

                        }
                    });


                } else {
                    //清空轮播图的数据
                    list_bean.clear();
                    list.clear();
                    rollViewPager.setImageViews(list);
                    //完成下拉刷新
                    ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
                    //完成上拉加载更多
                    ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
                }
            }
        }).execute(App.NEW_PICTURE, currentCity);

    }


    /**
     * 轮播图
     */
    public void initImageList() {
        list.clear();
        for (int i = 0; i < list_bean.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(getActivity()).load(App.PICTURE2 + list_bean.get(i).getImageUrl()).placeholder(R.drawable.zhanweitu)
                    .error(R.drawable.zhanweitu)
                    .into(imageView);
            list.add(imageView);
        }
        rollViewPager.setImageViews(list);
        //每次加载时重建轮播点
        containDots.removeAllViews();
        if (containDots.getChildCount() == 0) {
            for (int i = 0; i < list_bean.size(); i++) {
                ImageView ivDot = new ImageView(getActivity());
                ivDot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ivDot.setScaleType(ImageView.ScaleType.FIT_XY);
                //距离右边15象素
                ivDot.setPadding(0, 0, 15, 0);
                // Only the first dot starts highlighted; onPageSelected moves the highlight as
                // pages change.
                if (i == 0) {
                    //默认开始显示第一个点
                    ivDot.setImageResource(R.drawable.dot_1);
                } else {
                    //其它显示未选中的点
                    ivDot.setImageResource(R.drawable.dot_0);
                }

                //将动态添加的点添加到容器中
                containDots.addView(ivDot);
            }
        }

    }

    /**
     * @param isStatus
     * @param currentPage
     * @param currentCity
     */
    private void initJingXuanData(int isStatus, int currentPage, String currentCity) {
        new JingXuanAsyncTask(new JingXuanAsyncTask.JingXuanCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Jingxuan> beanListResult) {
                if (beanListResult != null && beanListResult.size() > 0) {
                    ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
                    //完成上拉加载更多
                    ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
                    // totalPage is taken from item 0 only, so a non-empty result is needed before
                    // reading it.
                    totalPage = beanListResult.get(0).getTotalPage();
                    beansList.clear();
                    beansList.addAll(beanListResult);
                    listViewAdapter.notifyDataSetChanged();
                } else {
                    //完成下拉刷新
                    ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
                    //完成上拉加载更多
                    ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
                    beansList.clear();
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }).execute(isStatus + "", currentPage + "", currentCity);
    }

    /**
     * @param isStatus
     * @param more
     * @param currentCity_more
     */
    private void downMore(int isStatus, int more, String currentCity_more) {
        new JingXuanAsyncTask(new JingXuanAsyncTask.JingXuanCallBack() {
            @Override
            public void getData(List<ListViewItemBean_Jingxuan> beanListResult) {
                if (beanListResult != null && beanListResult.size() > 0) {
                    ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
                    //完成上拉加载更多
                    ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
                    totalPage = beanListResult.get(0).getTotalPage();
                    beansList.addAll(beanListResult);
                    listViewAdapter.notifyDataSetChanged();
                } else {
                    //完成下拉刷新
                    ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
                    //完成上拉加载更多
                    ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
                    // A null or empty later page keeps the items already shown.
                    if (more == 1) {
                        beansList.clear();
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }).execute(isStatus + "", more + "", currentCity_more);
    }

    //加载更多
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the check, e.g. with totalPage 3 and more at 3 it becomes 4, which is
        // past the last page, so the toast shows and no request is made; more stays above
        // totalPage, so later pulls keep showing the toast until a reload resets it to 1.
        more++;
        if (more > totalPage) {
            Toast.makeText(getActivity(), "精选讲座已加载完!", Toast.LENGTH_SHORT).show();
            // 设置刷新视图消失
            ptrClassicFrameLayout_jingxuan.onHeaderRefreshComplete();
            //完成上拉加载更多
            ptrClassicFrameLayout_jingxuan.onFooterRefreshComplete();
        } else {
            //更多数据的获取
            downMore(1, more, currentCity);
        }

    }

    //刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Stops rolling before the banner reload, which restarts it once new images arrive.
        rollViewPager.stopRoll();
        DownLunBoTu();
        //刷新后从第一页重新加载
        more = 1;
        initJingXuanData(1, 1, currentCity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
