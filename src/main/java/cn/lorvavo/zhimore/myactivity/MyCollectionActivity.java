/*
 * Shows the signed-in user's collected lectures in a pull-to-refresh list, fetched a page at a
 * time through MyCollectAsyncTask with the user_sid read from MyApplication.acache. The first load
 * from initView and every pull-down call initData for page 1, and its callback replaces the shared
 * list. Pull-up raises the more counter and calls downMore, and its callback appends to the same
 * list. Both callbacks take totalPage and the total count from the first returned bean, and
 * onFooterRefresh compares more against that totalPage to decide whether another page exists.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Collect;
import cn.lorvavo.zhimore.async_task.MyCollectAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 *
 */
public class MyCollectionActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private ImageView back;
	private ListViewAdapter_Collect adapter;
	/**
	 * The same instance is handed to the adapter in initView, so the callbacks change it in place
	 * and then call notifyDataSetChanged instead of replacing it.
	 */
	private List<LectureBean> list = new ArrayList<LectureBean>();
	private ListView listView;
	private PullToRefreshView collect_Ptrefresh;
	/**
	 * The last page number asked for. It starts at 1 for the first load and a pull-down sets it
	 * back to 1.
	 */
	private int more;
	/**
	 * Page count from the latest non-empty reply. It is 0 until one arrives, so a pull-up before
	 * that finds 2 > 0 and shows the no-more toast.
	 */
	private int totalPage;
	private TextView collect_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before initView so that the first pull-up asks for page 2.
		more = 1;
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_my_collection);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.mycollection_back);
		collect_number = (TextView) findViewById(R.id.mycollection_activity_number);
		collect_Ptrefresh = (PullToRefreshView) findViewById(R.id.collect_Ptrefresh);
		collect_Ptrefresh.setOnHeaderRefreshListener(this);
		collect_Ptrefresh.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.mycollection_listview);
		adapter = new ListViewAdapter_Collect(this, list);
		listView.setAdapter(adapter);

		back.setOnClickListener(this);

		// 初始化数据
		initData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
	}

	/**
	 * 调取服务器加载数据
	 * 
	 * @param user_sid
	 * @param currentPage
	 */
	private void initData(int user_sid, int currentPage) {
		// A sid or page of 0 sends no request, but both refresh indicators are still ended so the
		// list does not keep spinning.
		if(user_sid!=0&&currentPage!=0){
			MyCollectAsyncTask myCollectAsyncTask = new MyCollectAsyncTask(new MyCollectAsyncTask.MyCollectCallBack() {

				@Override
				public void getData(List<LectureBean> beanList) {
					// 下载数据成功后回调
					if (beanList != null && beanList.size() > 0) {
						Log.i("123", "beanList:-->" + beanList.size());
						collect_Ptrefresh.onHeaderRefreshComplete();
						collect_Ptrefresh.onFooterRefreshComplete();
						totalPage = beanList.get(0).getTotalPage();
						// Page 1 replaces the list rather than appending to it, so a pull-down
						// after pages 1 to 3 were loaded shows only page 1 again.
						list.clear();
						list.addAll(beanList);
						collect_number.setText(" 共收藏" + beanList.get(0).getTotalResult() + "个讲座");
						adapter.notifyDataSetChanged();
					} else {
						collect_Ptrefresh.onHeaderRefreshComplete();
						collect_Ptrefresh.onFooterRefreshComplete();
						// A null or empty reply empties the list, so old rows are not left on
						// screen.
						list.clear();
						adapter.notifyDataSetChanged();
					}

				}

			});
			myCollectAsyncTask.execute(user_sid, currentPage);
		}else{
			collect_Ptrefresh.onHeaderRefreshComplete();
			collect_Ptrefresh.onFooterRefreshComplete();
		}
		
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param user_sid
	 * @param currentPage
	 */
	private void downMore(int user_sid, int currentPage) {
		if(user_sid!=0&&currentPage!=0){
			MyCollectAsyncTask myCollectAsyncTask = new MyCollectAsyncTask(new MyCollectAsyncTask.MyCollectCallBack() {

				@Override
				public void getData(List<LectureBean> beanList) {
					// 下载数据成功后回调
					if (beanList != null && beanList.size() > 0) {
						collect_Ptrefresh.onHeaderRefreshComplete();
						collect_Ptrefresh.onFooterRefreshComplete();
						totalPage = beanList.get(0).getTotalPage();
						// The new page is added after the existing rows. list.get(0) below is
						// still the first row of page 1, so the total count shown comes from that
						// bean.
						list.addAll(beanList);
						LectureBean lectureBean = list.get(0);
						collect_number.setText(" 共收藏" + lectureBean.getTotalResult() + "个讲座");

						adapter.notifyDataSetChanged();
					} else {
						collect_Ptrefresh.onHeaderRefreshComplete();
						collect_Ptrefresh.onFooterRefreshComplete();
						// An empty reply leaves the loaded rows as they are.
						adapter.notifyDataSetChanged();
					}

				}

			});
			myCollectAsyncTask.execute(user_sid, currentPage);
		}else{
			collect_Ptrefresh.onHeaderRefreshComplete();
			collect_Ptrefresh.onFooterRefreshComplete();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollection_back:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// 上拉加载更多
		more++;
		// Example: with totalPage 3 and more at 3, this pull raises more to 4 and shows the toast.
		// more stays above totalPage, so every later pull also toasts until a pull-down resets it.
		if (more > totalPage) {

			Toast toast = Toast.makeText(this, "没有更多收藏!", Toast.LENGTH_SHORT);
			toast.show();
			collect_Ptrefresh.onHeaderRefreshComplete();
			collect_Ptrefresh.onFooterRefreshComplete();
		} else {
			downMore(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more);

		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新用户数据
		more = 1;
		// more is reset along with the page-1 request so that the next pull-up asks for page 2.
		initData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);
	}
}
