/*
 * Shows a pull-to-refresh ListView of entries that FaXianAsyncTask loads page by page. The entries
 * are for the city in the toolbar's left text, narrowed by three filter codes picked from the
 * drop-down popups pw_leixing, pw_shijian and pw_menpiao. A city delivered through the onResume
 * callbacks, a filter pick or a pull-down resets the page counter more to 1 and calls initData,
 * which replaces the contents of list; a pull-up increments more and calls downMore, which
 * appends. list is shared with FindAdapter, and totalPage from the latest result caps how far
 * pull-up may go. initView must run before the first initData, and the popups are built in
 * onViewCreated from views inflated in onCreateView.
 */
package cn.lorvavo.zhimore.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.DingWei2Activity;
import cn.lorvavo.zhimore.activity.DingWeiActivity;
import cn.lorvavo.zhimore.activity.SousuoActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.FindAdapter;
import cn.lorvavo.zhimore.async_task.FaXianAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.custom_view.CustomTitleToolBar;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class FaXianFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private CustomTitleToolBar customToolBar_faxian;
    private View view, view_xiala_leixing, view_xiala_shijian, view_xiala_menpiao;
    /**
     * Holds the toolbar's left text and is sent as the first request argument; while it is null or
     * empty, initData and downMore send nothing and only stop the refresh indicators.
     */
    private String city;
    private PopupWindow pw_leixing, pw_shijian, pw_menpiao;
    private RelativeLayout relativeLayout_leixing, relativeLayout_shijian, relativeLayout_menpiao;
    private TextView textView_leixing, textView_shijian, textView_menpiao;
    private ImageView image_leixing, image_shijian, image_menpiao;
    private ListView listView_xiala_leixing, listView_xiala_shijian, listView_xiala_menpiao, listview;
    /**
     * Filter codes sent as strings with every request; all three are 0 until a popup item is
     * picked. d3LectureCategorySid and currentTime take the picked position directly, while
     * ticketType takes the position plus one.
     */
    private int d3LectureCategorySid, currentTime, ticketType;
    /**
     * color_open marks a header whose popup was opened and color_close a closed one; totalPage is
     * read from the first item of the latest non-empty result and bounds onFooterRefresh.
     */
    private int color_open, color_close, totalPage;
    /**
     * The same instance is handed to FindAdapter in initView, so results are written into it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ListViewItemBean_Guanzhu> list = new ArrayList<ListViewItemBean_Guanzhu>();
    private FindAdapter adapter;
    private PullToRefreshView ptrClassicFrameLayout_faxian;
    /**
     * One-based number of the last page asked for; every reload resets it to 1 and each pull-up
     * adds one.
     */
    private int more;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The counter restarts whenever the view is rebuilt, matching the page "1" that the first
        // load below requests.
        more = 1;
        color_open = getResources().getColor(R.color.colorBackGround);
        color_close = getResources().getColor(R.color.white);
        // The popup contents are inflated without a parent because they become the content views
        // of PopupWindows built later, not children of this layout.
        view = inflater.inflate(R.layout.faxian_layout, null);
        //id获取listView类型控件
        view_xiala_leixing = inflater.inflate(R.layout.xiala_leixing_listview_faxian, null);
        listView_xiala_leixing = (ListView) view_xiala_leixing.findViewById(R.id.xiala_leixing_faxian);
        view_xiala_shijian = inflater.inflate(R.layout.xiala_shijian_listview_faxian, null);
        listView_xiala_shijian = (ListView) view_xiala_shijian.findViewById(R.id.xiala_shijian_faxian);
        view_xiala_menpiao = inflater.inflate(R.layout.xiala_menpiao_listview_faxian, null);
        listView_xiala_menpiao = (ListView) view_xiala_menpiao.findViewById(R.id.xiala_menpiao_faxian);
        //1.id列表标题栏控件
        customToolBar_faxian = (CustomTitleToolBar) view.findViewById(R.id.customToolBar_faxian);
        //1.调用导航条两边点击方法
        toolBarClickListener(customToolBar_faxian);
        //3.侧滑刷新控件加载获取视图
        initView();
        //初始化数据方法
        city = customToolBar_faxian.getLeftText();
        // On the first load all three filters are still 0. The result callback touches
        // ptrClassicFrameLayout_faxian and adapter, which is why initView has to run before this
        // call. If the toolbar has no left text yet, no request is sent.
        initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "1");
        return view;
    }

    @Override
    public void onResume() {
        // The two callbacks registered below act the same way: they write the new city into the
        // toolbar and the city field, reset more to 1 and reload page one with the current
        // filters, so pages appended for the old city are dropped.
        Log.i("1890", "customToolBar_faxian:--> " + customToolBar_faxian.getLeftText());
        //数据回显
        DingWeiActivity.getSelectedCityData3(new DingWeiActivity.SelectedCityCallBack3() {
            @Override
            public void selectedCityData3(String city_selected) {
                customToolBar_faxian.setLeftText(city_selected);
                city = city_selected;
                more = 1;
                initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "1");
            }
        });
        //数据回显
        DingWei2Activity.getSelectedCityData3(new DingWei2Activity.SelectedCityCallBack3() {
            @Override
            public void selectedCityData3(String city_selected) {
                customToolBar_faxian.setLeftText(city_selected);
                city = city_selected;
                more = 1;
                initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "1");
            }
        });

        Log.i("890", "city:---> " + city);
        super.onResume();
    }

    public void firstDownBean() {


    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // This runs after onCreateView has returned, so the popup ListViews inflated there already
        // exist when the three setup methods attach adapters and create pw_leixing, pw_shijian and
        // pw_menpiao; onDestroy dismisses these fields, so it depends on this method having run.
        super.onViewCreated(view, savedInstanceState);
        //类型点击显示
        relativeLayout_leixing = (RelativeLayout) view.findViewById(R.id.faxian_leixing_linear);
        textView_leixing = (TextView) view.findViewById(R.id.faxian_leixing_text);
        image_leixing = (ImageView) view.findViewById(R.id.faxian_leixing_xiala);
        leiXingClickListener();
        //时间点击显示
        relativeLayout_shijian = (RelativeLayout) view.findViewById(R.id.faxian_shijian_linear);
        textView_shijian = (TextView) view.findViewById(R.id.faxian_shijian_text);
        image_shijian = (ImageView) view.findViewById(R.id.faxian_shijian_xiala);
        shiJianClickListener();
        //门票点击显示
        relativeLayout_menpiao = (RelativeLayout) view.findViewById(R.id.faxian_menpiao_linear);
        textView_menpiao = (TextView) view.findViewById(R.id.faxian_menpiao_text);
        image_menpiao = (ImageView) view.findViewById(R.id.faxian_menpiao_xiala);
        menpiaoClickListener();
    }

    public void menpiaoClickListener() {
        // The item order of this string array decides the codes sent: ticketType is derived from
        // the clicked position, so reordering the array changes the requests.
        String[] array_menpiao = getActivity().getResources().getStringArray(R.array.xila_menpiao_faxian);
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.faxian_xiala_item, R.id.xialai_faxian, array_menpiao);
        listView_xiala_menpiao.setAdapter(adapter);
        //弹出列表
        pw_menpiao = new PopupWindow(view_xiala_menpiao, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close image inside the popup closes it by hand and puts the header back into its
        // closed look: color_close and the faxianxiala arrow.
        ImageView shagla_menpiao = (ImageView) view_xiala_menpiao.findViewById(R.id.trip_shangla_menpiao);
        shagla_menpiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_menpiao.setTextColor(color_close);
                pw_menpiao.dismiss();
                image_menpiao.setImageResource(R.drawable.faxianxiala);
            }
        });
        // With a transparent background, outside touch on and focus off, a tap outside the popup
        // reaches the interceptor as ACTION_OUTSIDE. It restores the header look, dismisses and
        // consumes the event. Any other event returns false, so taps on list items still reach the
        // list.
        pw_menpiao.setBackgroundDrawable(new ColorDrawable(0));
        pw_menpiao.setOutsideTouchable(true);
        pw_menpiao.setFocusable(false);
        pw_menpiao.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    textView_menpiao.setTextColor(color_close);
                    image_menpiao.setImageResource(R.drawable.faxianxiala);
                    pw_menpiao.dismiss();
                    return true;
                }
                return false;
            }
        });
        relativeLayout_menpiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every header tap turns the text color_open first; if the popup is already
                // showing, the tap only dismisses it.
                textView_menpiao.setTextColor(color_open);
                if (!pw_menpiao.isShowing()) {
                    image_menpiao.setImageResource(R.drawable.shangla);
                    // The item listener below is attached anew each time the popup opens and
                    // replaces the one set before.
                    pw_menpiao.showAsDropDown(relativeLayout_menpiao);
                    //4.1 转发监听器（
                    listView_xiala_menpiao.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.xialai_faxian);
                            String menpiao = textView.getText().toString();
                            textView_menpiao.setTextColor(color_close);
                            pw_menpiao.dismiss();
                            image_menpiao.setImageResource(R.drawable.faxianxiala);
                            // Example: the first item, at position 0, gives ticketType 1 and the
                            // third gives 3, so 0 is sent only before any ticket choice. Resetting
                            // more and asking for page "1" makes initData replace the whole list.
                            ticketType = position + 1;
                            more = 1;
                            initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "" + more);

                        }
                    });
                } else if (pw_menpiao.isShowing()) {
                    pw_menpiao.dismiss();
                }
            }
        });
    }

    public void shiJianClickListener() {
        // Same structure as menpiaoClickListener, except that the header tap tests whether the
        // popup is showing before opening it.
        String[] array_shijian = getActivity().getResources().getStringArray(R.array.xila_shijian_faxian);
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.faxian_xiala_item, R.id.xialai_faxian, array_shijian);
        listView_xiala_shijian.setAdapter(adapter);
        //弹出列表
        pw_shijian = new PopupWindow(view_xiala_shijian, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView shangla_shijian = (ImageView) view_xiala_shijian.findViewById(R.id.trip_shangla_shijian);
        shangla_shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_shijian.setTextColor(color_close);
                pw_shijian.dismiss();
                image_shijian.setImageResource(R.drawable.faxianxiala);
            }
        });
        pw_shijian.setBackgroundDrawable(new ColorDrawable(0));
        pw_shijian.setOutsideTouchable(true);
        pw_shijian.setFocusable(false);
        pw_shijian.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    textView_shijian.setTextColor(color_close);
                    image_shijian.setImageResource(R.drawable.faxianxiala);
                    pw_shijian.dismiss();
                    return true;
                }
                return false;
            }
        });
        relativeLayout_shijian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_shijian.setTextColor(color_open);
                if (pw_shijian.isShowing()) {
                    pw_shijian.dismiss();
                } else if (!pw_shijian.isShowing()) {
                    image_shijian.setImageResource(R.drawable.shangla);
                    pw_shijian.showAsDropDown(relativeLayout_shijian);
                    //4.1 转发监听器（
                    listView_xiala_shijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.xialai_faxian);
                            String menpiao = textView.getText().toString();
                            textView_shijian.setTextColor(color_close);
                            pw_shijian.dismiss();
                            image_shijian.setImageResource(R.drawable.faxianxiala);
                            // The raw position is stored, so the first item sends 0, the same
                            // value sent before any time choice was made.
                            currentTime = position;
                            more = 1;
                            initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "" + more);
                        }
                    });
                }
            }
        });
    }

    public void leiXingClickListener() {
        // Same structure as shiJianClickListener, built on the leixing array, popup and header
        // views.
        String[] array_leixing = getActivity().getResources().getStringArray(R.array.xila_leixing_faxian);
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.faxian_xiala_item, R.id.xialai_faxian, array_leixing);
        listView_xiala_leixing.setAdapter(adapter);
        //弹出列表
        pw_leixing = new PopupWindow(view_xiala_leixing, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView shangla_leixing = (ImageView) view_xiala_leixing.findViewById(R.id.trip_shangla_leixing);
        shangla_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw_leixing.dismiss();
                textView_leixing.setTextColor(color_close);
                image_leixing.setImageResource(R.drawable.faxianxiala);
            }
        });
        pw_leixing.setBackgroundDrawable(new ColorDrawable(0));
        pw_leixing.setOutsideTouchable(true);
        pw_leixing.setFocusable(false);
        pw_leixing.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    textView_leixing.setTextColor(color_close);
                    image_leixing.setImageResource(R.drawable.faxianxiala);
                    pw_leixing.dismiss();
                    return true;
                }
                return false;
            }
        });
        relativeLayout_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView_leixing.setTextColor(color_open);
                if (pw_leixing.isShowing()) {
                    pw_leixing.dismiss();
                } else if (!pw_leixing.isShowing()) {
                    image_leixing.setImageResource(R.drawable.shangla);
                    pw_leixing.showAsDropDown(relativeLayout_leixing);
                    //4.1 转发监听器（
                    listView_xiala_leixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            TextView textView = (TextView) view.findViewById(R.id.xialai_faxian);
                            String menpiao = textView.getText().toString();
                            pw_leixing.dismiss();
                            textView_leixing.setTextColor(color_close);
                            image_leixing.setImageResource(R.drawable.faxianxiala);
                            // As with currentTime, picking the first item sends 0, which matches
                            // the value used before any choice.
                            d3LectureCategorySid = position;
                            more = 1;
                            initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "" + more);
                        }
                    });
                }
            }
        });
    }

    /**
     * The left text opens DingWei2Activity and the right image opens SousuoActivity; no result is
     * read back here, and the city change arrives through the callbacks registered in onResume.
     */
    public void toolBarClickListener(CustomTitleToolBar customToolBar) {
        customToolBar.setImageOrTextViewClickListener(new CustomTitleToolBar.ImageOrTextClickListener() {
            @Override
            public void onLeftTextViewClicked(View view) {
                Intent intent = new Intent(getActivity(), DingWei2Activity.class);
                startActivity(intent);
            }

            @Override
            public void onRightImageClicked(View view) {
                Intent intent = new Intent(getActivity(), SousuoActivity.class);
                startActivity(intent);
            }
        });
    }

    //列表控件加载获取视图方法
    private void initView() {
        // Binds the list and the pull-to-refresh container, and registers this fragment for both
        // header and footer refresh events.
        listview = (ListView) view.findViewById(R.id.faxian_listview);
        //3.侧滑刷新控件id
        ptrClassicFrameLayout_faxian = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_faxian);
        //3.设置刷新监听操作
        ptrClassicFrameLayout_faxian.setOnHeaderRefreshListener(this);
        ptrClassicFrameLayout_faxian.setOnFooterRefreshListener(this);

        // The adapter receives the list reference, not a copy, so it follows every clear and
        // addAll made later in the result callbacks.
        adapter = new FindAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as a direct index into list, so list must stay in step with
                // what the adapter shows; every change to list is followed by notifyDataSetChanged
                // for that reason.
                int sid = list.get(position).getSid();
                int d1AppUserSid = list.get(position).getD1AppUserSid();
                Intent intent = new Intent(getActivity(), XiangQingActivity.class);
                // Both ids travel as int extras under the keys "sid" and "d1AppUserSid", and the
                // receiving activity has to read them with the same keys.
                intent.putExtra("sid", sid);
                intent.putExtra("d1AppUserSid", d1AppUserSid);
                startActivity(intent);
            }
        });
    }

    //列表控件加载数据方法
    private void initData(String city, String d3LectureCategorySid, String currentTime, String ticketType, String currentPage) {
        // A request is sent only when city and currentPage are both non-empty; otherwise both
        // indicators are stopped so a pull gesture does not keep spinning.
        if (city != null && city.length() > 0 & currentPage != null & currentPage.length() > 0) {
            new FaXianAsyncTask(new FaXianAsyncTask.FaXianCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Guanzhu> bean_result) {
                    if (bean_result != null && bean_result.size() > 0) {
                        // Both indicators are stopped whether a header pull, a footer pull or
                        // neither started this load.
                        ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
                        // The contents are replaced, not appended. totalPage is taken from the
                        // first item, so each result item has to carry the page count; example:
                        // ten items reporting 4 set totalPage to 4, allowing pull-up for pages 2
                        // to 4.
                        list.clear();
                        list.addAll(bean_result);
                        totalPage = bean_result.get(0).getTotalPage();
                        adapter.notifyDataSetChanged();

                    } else {
                        ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
                        // A null or empty result clears the list, so a filter with no matches
                        // shows an empty list rather than old entries; totalPage keeps its
                        // previous value.
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute(city, d3LectureCategorySid, currentTime, ticketType, currentPage);
        } else {
            ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
            ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
        }
    }

    /**
     * Loads one page and appends it to the list. A null or empty result keeps the list.
     */
    private void downMore(String city, String d3LectureCategorySid, String currentTime, String ticketType, String currentPage) {
        if (city != null && city.length() > 0 && currentPage != null && currentPage.length() > 0) {
            new FaXianAsyncTask(new FaXianAsyncTask.FaXianCallBack() {
                @Override
                public void getData(List<ListViewItemBean_Guanzhu> beanList) {
                    if (beanList != null && beanList.size() > 0) {
                        ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
                        // The page count is refreshed from the appended page as well, so a
                        // shrinking total on the server stops further pull-ups sooner.
                        totalPage = beanList.get(0).getTotalPage();
                        list.addAll(beanList);
                        adapter.notifyDataSetChanged();
                    } else {
                        ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
                        ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
                        // On an empty result the entries are kept, except when the requested page
                        // is "1": then the list is cleared, as initData would do.
                        if ("1".equals(currentPage)) {
                            list.clear();
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }).execute(city, d3LectureCategorySid, currentTime, ticketType, currentPage);
        } else {
            ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
            ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
        }
    }

    //当Fragment被销毁的时候调用
    @Override
    public void onDestroy() {
        // The popups are dismissed so none stays attached to the window after the fragment is
        // gone. This assumes onViewCreated created all three.
        pw_leixing.dismiss();
        pw_shijian.dismiss();
        pw_menpiao.dismiss();
        super.onDestroy();
    }

    //上拉加载
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Example: with totalPage 3 and more at 3, a pull-up raises more to 4; 4 > 3, so the toast
        // shows and no request is sent. more is not rolled back, so later pulls keep exceeding the
        // limit until a reload sets it to 1. Before the first non-empty result totalPage is 0, so
        // every pull-up ends here.
        more++;
        if (more > totalPage) {
            Toast.makeText(getActivity(), city + "讲座已加载完!", Toast.LENGTH_SHORT).show();
            ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
            ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
        } else {
            // downMore only starts an asynchronous task, so the indicators are stopped right away
            // rather than when the page arrives; its callback stops them again.
            downMore(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "" + more);
            ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
            ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
        }
    }

    //下拉刷新
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull-down always goes back to page 1 with the current city and filters, and the
        // indicators are stopped before the asynchronous result comes back.
        more = 1;
        initData(city, "" + d3LectureCategorySid, "" + currentTime, "" + ticketType, "1");
        ptrClassicFrameLayout_faxian.onHeaderRefreshComplete();
        ptrClassicFrameLayout_faxian.onFooterRefreshComplete();
    }
}
