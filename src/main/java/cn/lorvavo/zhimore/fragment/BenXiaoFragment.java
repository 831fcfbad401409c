/*
 * Shows a paged list for a chosen city and school, fetched through BenXiaoAsyncTask. The pair
 * comes from the cache keys benxiao_city and benxiao_school when the view is created, or from a
 * "college" broadcast caught by a receiver that lives from onAttach to onDetach. Page-1 loads
 * (initial, pull-down and broadcast) replace the rows, while pull-up loads append the next page
 * until the counter passes totalPage. The select-school button opens DingWeiActivity, and tapping
 * a row opens XiangQingActivity with that row's sid and d1AppUserSid.
 */
package cn.lorvavo.zhimore.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.DingWeiActivity;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Beanxiao;
import cn.lorvavo.zhimore.async_task.BenXiaoAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Benxiao;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class BenXiaoFragment extends Fragment implements View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener{

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private String mParam1;
	private String mParam2;
	private PullToRefreshView  ptrClassicFrameLayout_benxiao;
	private   Button btn_xuanZeXueXiao;
	private  LinearLayout linearLayout_xuanxuexiao;
	private ScrollView sv_benxiao;
	private ListView listView;
	
	private ListViewAdapter_Beanxiao adapter;
	//校园的bean
	private List<ListViewItemBean_Benxiao>  beans;
	//总的条目数
	private  int  totalResult;
	//总的页数
	private  int  totalPage;
	//当前的页数
	private String  currentPage;
	/**
	 * The city and school of the current list. They stay null until the cache or a "college"
	 * broadcast sets them, and every refresh reuses them.
	 */
	private  String city;
	private  String school;
	
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Number of the last page asked for. It is set to 1 on each page-1 load and raised before each
	 * pull-up load.
	 */
	private int more;
	@Override
	public void onAttach(Activity activity) {
		// Registered on the host activity here and unregistered in onDetach, so it only receives
		// broadcasts while the fragment is attached.
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("college");
		activity.registerReceiver(receiveBroadCast, intentFilter);
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiveBroadCast);
		super.onDetach();
	}

	public static BenXiaoFragment newInstance(String param1, String param2) {
		BenXiaoFragment fragment = new BenXiaoFragment();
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
		View view = inflater.inflate(R.layout.fragment_benxiao, null);
		initView(view);
		//判断本校区数据是否有值,有值的话就去加载数据
		if(MyApplication.acache.getAsString("benxiao_city")!=null&&MyApplication.acache.getAsString("benxiao_city").length()>0&&MyApplication.acache.getAsString("benxiao_school")!=null&&MyApplication.acache.getAsString("benxiao_school").length()>0){
			linearLayout_xuanxuexiao.setVisibility(View.GONE);
			initJingXuanData(city = MyApplication.acache.getAsString("benxiao_city"), school = MyApplication.acache.getAsString("benxiao_school"), "1");
		}
		return view;
	}


	public void initView(View view){
		sv_benxiao = (ScrollView) view.findViewById(R.id.sv_benxiao);
		linearLayout_xuanxuexiao = (LinearLayout) view.findViewById(R.id.xuanzexuexiao_benxiao);
		ptrClassicFrameLayout_benxiao = (PullToRefreshView) view.findViewById(R.id.ptr_framelayout_benxiao);
		ptrClassicFrameLayout_benxiao.setOnHeaderRefreshListener(this);
		ptrClassicFrameLayout_benxiao.setOnFooterRefreshListener(this);
		btn_xuanZeXueXiao = (Button) view.findViewById(R.id.xuanZeXueXiao);
		// The adapter is built on this list object. Loads change it in place and then call
		// notifyDataSetChanged, and never assign a new list.
		beans = new ArrayList<ListViewItemBean_Benxiao>();
		listView = (ListView) view.findViewById(R.id.listView_benxiao);
		listView.setFocusable(false);
		adapter = new ListViewAdapter_Beanxiao(getActivity(), beans);
		listView.setAdapter(adapter); 
		btn_xuanZeXueXiao.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int sid = beans.get(position).getjZ_sid();
				int d1AppUserSid = beans.get(position).getD1AppUserSid();
				Intent intent = new Intent(getActivity(), XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				startActivity(intent);
			}
		});

	}

	/**
	 * 上拉刷新的数据
	 * @param  city
	 * @param  school
	 * @param  pageNumber
	 */
	private void downMore(String city, String school, final String pageNumber) {
		// Pull-up load: a non-empty page is appended after the current rows. An empty or null page
		// leaves the rows unchanged and only ends the refresh indicators.
		new BenXiaoAsyncTask(new BenXiaoAsyncTask.BeanXiaoCallBack() {
			
			@Override
			public void getData(List<ListViewItemBean_Benxiao> listViewItemBean_Benxiaos) {
				if(listViewItemBean_Benxiaos!=null&&listViewItemBean_Benxiaos.size()>0){
					ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
					ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
					// totalPage is taken from the first row of each non-empty result, and it
					// bounds the next pull-up in onFooterRefresh.
					totalPage = listViewItemBean_Benxiaos.get(0).getTotalPage();
					beans.addAll(listViewItemBean_Benxiaos);
					adapter.notifyDataSetChanged();
				}else{
					ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
					ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			}
		}).execute(city,school,pageNumber);
	}
	
	/**
	 *  本校区初始化数据--下拉刷新数据
	 * @param city
	 * @param school
	 * @param pageNumber
	 */
	private void  initJingXuanData(String city,String school,final String pageNumber){
		// Any null or empty argument skips the request. The method then only ends the refresh
		// indicators, and shows the no-data background when a school is cached.
		if(city!=null&&city.length()>0&&school!=null&&school.length()>0&&pageNumber!=null&&pageNumber.length()>0){
			new BenXiaoAsyncTask(new BenXiaoAsyncTask.BeanXiaoCallBack() {

				@Override
				public void getData(List<ListViewItemBean_Benxiao> listViewItemBean_Benxiaos) {
					// A reply that arrives after the fragment is detached is dropped, since
					// getResources below needs an attached fragment.
					if (getActivity() == null) return;
					if(listViewItemBean_Benxiaos!=null&&listViewItemBean_Benxiaos.size()>0){
						ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
						ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
						totalPage = listViewItemBean_Benxiaos.get(0).getTotalPage();
						// Page 1 replaces the rows instead of appending. The background call below
						// removes a no-data image left by an earlier empty load.
						beans.clear();
						beans.addAll(listViewItemBean_Benxiaos);
						sv_benxiao.setBackgroundDrawable(null);
						adapter.notifyDataSetChanged();
					}else{
						// The no-data image appears only when a school is in the cache. An empty
						// result for a school given only by broadcast leaves the background as it
						// was.
						if(MyApplication.acache.getAsString("benxiao_school")!=null&&MyApplication.acache.getAsString("benxiao_school").length()>0){
							sv_benxiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.benxiao_no_data));
						}
						ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
						ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
						beans.clear();
						adapter.notifyDataSetChanged();
					}
				}
			}).execute(city,school,pageNumber);
		}else {
			if(MyApplication.acache.getAsString("benxiao_school")!=null&&MyApplication.acache.getAsString("benxiao_school").length()>0){
				sv_benxiao.setBackgroundDrawable(getResources().getDrawable(R.drawable.benxiao_no_data));
			}
			ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
			ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuanZeXueXiao:
			Intent intent = new Intent(getActivity(),DingWeiActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * @param refreshView  上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView refreshView) {
		// Example: with totalPage 3 and more at 1, two pulls ask for pages 2 and 3. The third pull
		// makes more 4, which exceeds 3, so only the toast shows. Before any non-empty load
		// totalPage is 0, so the first pull already shows the toast.
		more++;
		if(more>totalPage)
		{
			Toast.makeText(getActivity(), "本校讲座已加载完!", Toast.LENGTH_SHORT).show();
			ptrClassicFrameLayout_benxiao.onHeaderRefreshComplete();
			ptrClassicFrameLayout_benxiao.onFooterRefreshComplete();
		}else {
			downMore(city, school, more+"");
		}
	}

	/**
	 * @param refreshView 下拉刷新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView refreshView) {
		// Pull-down resets the counter and reloads page 1 for the stored city and school.
		more = 1;
		initJingXuanData(city, school, "1");
	}
	/**
	 *  接受广播--
	 *
	 */
	public class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("college"))
			{
				city = intent.getStringExtra("city");
				school = intent.getStringExtra("college");
				// Only a non-empty pair hides the picker, resets the counter and reloads page 1.
				// The broadcast carries these values in the extras "city" and "college".
				if(city!=null&&city.length()>0&&school!=null&&school.length()>0){
					linearLayout_xuanxuexiao.setVisibility(View.GONE);
					more = 1;
					initJingXuanData(city, school, "1");
				}
				
			}

		}
	}	
}
