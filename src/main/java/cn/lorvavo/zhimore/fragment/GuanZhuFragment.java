/*
 * Shows the user's followed lectures, paged through GuanZhuAsyncTask, next to a list of
 * recommended items from SpecialAsyncTask, with a login prompt when no user sid is cached. judge()
 * reads user_sid from MyApplication.acache when the view is created and on every resume, and uses
 * it to toggle the prompt. initBeans uses that sid to load page 1 and replace the followed list,
 * and it also reloads the recommendations with fixed arguments "1", "1" on every call. Pull-up
 * increments more and calls downMore to append pages until more passes totalPage; pull-down resets
 * more and reloads page 1.
 */
package cn.lorvavo.zhimore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Guanzhu;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Special;
import cn.lorvavo.zhimore.async_task.GuanZhuAsyncTask;
import cn.lorvavo.zhimore.async_task.SpecialAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.bean.SpecialBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class GuanZhuFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private ListView listView_special;
    //关注
    private ListView listView;
    private List<ListViewItemBean_Guanzhu> list;
    private ListViewAdapter_Guanzhu adapter_guanzhu;
    private PullToRefreshView ptrClassicFrameLayout_guanzhu;
    //推荐
    private List<SpecialBean> specialList;
    private ListViewAdapter_Special adapter_special;
    //未关注提示
    private TextView tv_noGuanZhu;
    //登录提示
    private LinearLayout linearLayout_tiXingLogin;
    private Button btn_login;
    //登陆信息
    private String user_sid;

    /**
     * Taken from the first item of the latest non-empty followed-list response; it stays 0 until
     * then, so an early pull-up shows the end toast.
     */
    private int totalPage;
    /**
     * Last page requested; pull-up increments it before comparing, so it must start at 1 for page
     * 2 to come next.
     */
    private int more;

    public GuanZhuFragment() {
    }

    public static GuanZhuFragment newInstance(String param1, String param2) {
        GuanZhuFragment fragment = new GuanZhuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        more = 1;

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_guanzhu, container, false);

        // The prompt layout must be found before judge() runs, because judge() sets its
        // visibility.
        linearLayout_tiXingLogin = (LinearLayout) view.findViewById(R.id.tishidenglu_benxiao);
        btn_login = (Button) view.findViewById(R.id.dengLu);
        btn_login.setOnClickListener(this);

        //隐藏未登录提示
        judge();

        // Runs after judge(), so user_sid is already filled when initView starts the first load.
        initView(view, inflater);
        return view;
    }

    /**
     * 页面回来若已登录隐藏提示登录
     */
    @Override
    public void onResume() {
        // Only updates user_sid and the prompt; the followed list is not reloaded here, so after
        // logging in it fills on the next pull-down.
        judge();
        super.onResume();
    }

    /**
     * 判断是否登录
     * 显示还是隐藏提示登录
     * <p/>
     * 此处谨记采用:"".equals(*)
     * *.equals("")有可能空指针
     */
    private void judge() {
        user_sid = MyApplication.acache.getAsString("user_sid");
        // Both an empty cached string and a missing value count as logged out.
        if ("".equals(user_sid) || user_sid == null) {
            linearLayout_tiXingLogin.setVisibility(View.VISIBLE);
        } else {
            linearLayout_tiXingLogin.setVisibility(View.GONE);
        }
    }


    private void initView(View view, LayoutInflater inflater) {
        /**
         * 门派小编推荐
         */
        listView_special = (ListView) view.findViewById(R.id.listView_special);

        /**
         * 关注列表
         */
        listView = (ListView) view.findViewById(R.id.listView_guanzhu);
        ptrClassicFrameLayout_guanzhu = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_guanzhu);
        ptrClassicFrameLayout_guanzhu.setOnHeaderRefreshListener(this);
        ptrClassicFrameLayout_guanzhu.setOnFooterRefreshListener(this);
        tv_noGuanZhu = (TextView) view.findViewById(R.id.noGuanZhu);

        // New lists are built on each view creation, and the adapters wrap these exact instances,
        // so the callbacks edit them in place.
        list = new ArrayList<ListViewItemBean_Guanzhu>();
        specialList = new ArrayList<SpecialBean>();
        adapter_guanzhu = new ListViewAdapter_Guanzhu(getActivity(), list);
        adapter_special = new ListViewAdapter_Special(getActivity(), specialList);

        listView.setAdapter(adapter_guanzhu);
        /**
         * 此处跳转讲座详情界面
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes list directly; the lecture sid and its user sid go to
                // the detail screen as int extras.
                int sid = list.get(i).getSid();
                int d1AppUserSid = list.get(i).getD1AppUserSid();
                Intent intent = new Intent(getActivity(), XiangQingActivity.class);
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid",d1AppUserSid);
                startActivity(intent);
            }
        });

        //门派小编推荐
        listView_special.setAdapter(adapter_special);
        /**
         * Beans 来自网络请求
         */
        initBeans(user_sid, "1");
    }

    /**
     * @param d1AppUserSid
     * @param currentPage
     */
    public void initBeans(String d1AppUserSid, String currentPage) {
        // With no sid the followed list keeps its contents and only the indicators close, but the
        // recommendation task below still runs.
        if (d1AppUserSid == null || d1AppUserSid.length() == 0 || ((currentPage == null) | (currentPage.length() == 0))) {
            Toast.makeText(getActivity(), "未找到登录信息,请登录", Toast.LENGTH_SHORT).show();
            ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
            ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();
        } else {

            //关注列表
            GuanZhuAsyncTask task = new GuanZhuAsyncTask(new GuanZhuAsyncTask.GuanZhuCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Guanzhu> beanList) {
                    // A non-empty page 1 hides the no-follow notice and replaces the list; a null
                    // or empty one shows the notice and clears the list.
                    if (beanList != null && beanList.size() > 0) {

                        tv_noGuanZhu.setVisibility(View.GONE);
                        ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                        ListViewItemBean_Guanzhu listViewItemBean_guanzhu = beanList.get(0);
                        // The page count is carried on each item and read from the first; more is
                        // not reset here, onHeaderRefresh resets it before calling.
                        totalPage = listViewItemBean_guanzhu.getTotalPage();
                        list.clear();
                        list.addAll(beanList);
                        adapter_guanzhu.notifyDataSetChanged();
                    } else {

                        tv_noGuanZhu.setVisibility(View.VISIBLE);
                        ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                        list.clear();
                        adapter_guanzhu.notifyDataSetChanged();
                    }

                }
            });
            // user_sid,currentPage
            task.execute(d1AppUserSid, currentPage);

        }
        //门派小编推荐
        SpecialAsyncTask specialTask = new SpecialAsyncTask(new SpecialAsyncTask.SpecialCallBack() {
            @Override
            public void getData(List<SpecialBean> list_spe) {
                if (list_spe != null && list_spe.size() > 0) {
                    ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                    ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                    specialList.clear();
                    specialList.addAll(list_spe);
                    adapter_special.notifyDataSetChanged();
                } else {

                    ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                    ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                    specialList.clear();
                    adapter_special.notifyDataSetChanged();
                }
            }
        });
        // The recommendation request always uses these fixed arguments, whatever the page or user.
        specialTask.execute("1", "1");
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled; it opens RegisterActivity, and judge() on return hides
        // the prompt if a sid was cached.
        switch (view.getId()) {
            case R.id.dengLu:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example with totalPage 2: the first pull-up makes more 2 and loads page 2, and the next
        // makes it 3 > 2 and shows the toast. more keeps rising on each later pull.
        more++;
        if (more > totalPage) {

            Toast.makeText(getActivity(), "关注讲座已加载完!", Toast.LENGTH_SHORT).show();
            ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
            ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();
        } else {
            // Uses user_sid as last read by judge(), and closes the indicators without waiting for
            // the response.
            downMore(user_sid, "" + more);
            ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
            ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Paging restarts from 1 before the reload, so the next pull-up asks for page 2 even if
        // page 1 comes back empty.
        more = 1;
        initBeans(user_sid, "1");
    }

    /**
     * @param d1AppUserSid
     * @param currentPage
     */
    private void downMore(String d1AppUserSid, String currentPage) {
        // Same guard as initBeans; with no sid, nothing is requested and the list is left as it
        // is.
        if (d1AppUserSid == null || d1AppUserSid.length() == 0 || ((currentPage == null) | (currentPage.length() == 0))) {
            Toast.makeText(getActivity(), "未找到登录信息,请登录", Toast.LENGTH_SHORT).show();
            ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
            ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();
        } else {
            GuanZhuAsyncTask task = new GuanZhuAsyncTask(new GuanZhuAsyncTask.GuanZhuCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Guanzhu> beanList) {
                    // A non-empty page is appended after the items already shown, and totalPage is
                    // refreshed from its first item.
                    if (beanList != null && beanList.size() > 0) {
                        ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                        ListViewItemBean_Guanzhu listViewItemBean_guanzhu = beanList.get(0);
                        totalPage = listViewItemBean_guanzhu.getTotalPage();
                        list.addAll(beanList);
                        adapter_guanzhu.notifyDataSetChanged();
                    } else {
                        ptrClassicFrameLayout_guanzhu.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_guanzhu.onFooterRefreshComplete();

                        // An empty or null next page keeps the items already shown.
                        if ("1".equals(currentPage)) {
                            // Only a request for page "1" clears the list, matching what initBeans
                            // does for an empty first page.
                            list.clear();
                        }
                        adapter_guanzhu.notifyDataSetChanged();
                    }
                }
            });
            // user_sid,currentPage
            task.execute(d1AppUserSid, currentPage);
        }
    }
}
