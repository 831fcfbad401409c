/*
 * Lists the lectures the user has signed up for, fetched a page at a time through MyCanYuAsyncTask
 * with the user_sid from MyApplication.acache. initView and pull-down call initData for page 1,
 * and its callback replaces list. Pull-up raises more and, while more does not exceed totalPage,
 * calls downMore, whose callback appends to the list. Each callback takes totalPage and the total
 * count from the first bean, shows the count in canyu_number and notifies the adapter that shares
 * list.
 */
package cn.lorvavo.zhimore.myactivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_CanYu;
import cn.lorvavo.zhimore.async_task.MyCanYuAsyncTask;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我报名的讲座 界面
 */
public class MycanyuActivity extends AppCompatActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageView back;
	private ListViewAdapter_CanYu adapter;
	private List<LectureBean> list = new ArrayList<LectureBean>();
	private ListView listView;
	private PullToRefreshView pullToRefreshView_join;
	/**
	 * more is the last page asked for by pull-up, starting at 1 for the page loaded in initView.
	 * Pull-down resets it.
	 */
	private int more;
	/**
	 * Page count from the latest non-empty reply. It is 0 until one arrives, so an early pull-up
	 * shows the no-more toast.
	 */
	private int totalPage;
	private TextView canyu_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycanyu);
		// Set before initView loads page 1, so the first pull-up asks for page 2.
		more = 1;
		initView();
	}

	/**
	 * 初始化试图
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.mycanyu_title_back);
		pullToRefreshView_join = (PullToRefreshView) findViewById(R.id.ptr_framelayout_join);
		pullToRefreshView_join.setOnHeaderRefreshListener(this);
		pullToRefreshView_join.setOnFooterRefreshListener(this);

		listView = (ListView) findViewById(R.id.mycanyu_listview);
		canyu_number = (TextView) findViewById(R.id.mycanyu_activity_number);
		adapter = new ListViewAdapter_CanYu(this, list);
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
		// The request goes out for whatever sid and page are passed; there is no zero check here.
		MyCanYuAsyncTask myCanYuAsyncTask = new MyCanYuAsyncTask(new MyCanYuAsyncTask.MyCanYuCallBack() {

			@Override
			public void getData(List<LectureBean> beanList) {
				// 下载数据成功后回调
				if (beanList != null && beanList.size() > 0) {
					pullToRefreshView_join.onHeaderRefreshComplete();
					pullToRefreshView_join.onFooterRefreshComplete();
					totalPage = beanList.get(0).getTotalPage();
					// Page 1 replaces whatever is loaded, so a pull-down shows only the first page
					// again.
					list.clear();
					list.addAll(beanList);
					LectureBean lectureBean = list.get(0);
					canyu_number.setText(" 共参与" + lectureBean.getTotalResult() + "个讲座");
					adapter.notifyDataSetChanged();
				} else {
					pullToRefreshView_join.onHeaderRefreshComplete();
					pullToRefreshView_join.onFooterRefreshComplete();
					// A null or empty reply clears the list, so old rows are not kept on screen.
					list.clear();
					adapter.notifyDataSetChanged();
				}

			}

		});
		myCanYuAsyncTask.execute(user_sid, currentPage);
	}

	/**
	 * 上拉加载更多
	 * 
	 * @param user_sid
	 * @param currentPage
	 */
	private void downMore(int user_sid, int currentPage) {
		MyCanYuAsyncTask myCanYuAsyncTask = new MyCanYuAsyncTask(new MyCanYuAsyncTask.MyCanYuCallBack() {

			@Override
			public void getData(List<LectureBean> beanList) {
				// 下载数据成功后回调
				if (beanList != null && beanList.size() > 0) {
					pullToRefreshView_join.onHeaderRefreshComplete();
					pullToRefreshView_join.onFooterRefreshComplete();
					totalPage = beanList.get(0).getTotalPage();
					// The page is appended. list.get(0) below is still the first row of page 1, so
					// the count comes from that bean.
					list.addAll(beanList);
					LectureBean lectureBean = list.get(0);
					canyu_number.setText(" 共参与" + lectureBean.getTotalResult() + "个讲座");

					adapter.notifyDataSetChanged();
				} else {
					pullToRefreshView_join.onHeaderRefreshComplete();
					pullToRefreshView_join.onFooterRefreshComplete();
					// An empty page leaves the loaded rows as they are.
					adapter.notifyDataSetChanged();
				}

			}

		});
		myCanYuAsyncTask.execute(user_sid, currentPage);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycanyu_title_back:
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
		// Example: with totalPage 2, the first pull raises more to 2 and loads page 2. The next
		// pull makes it 3, and 3 > 2 shows the toast. more stays above totalPage until a
		// pull-down.
		if (more > totalPage) {

			Toast toast = Toast.makeText(this, "没有更多参与的讲座!", Toast.LENGTH_SHORT);
			toast.show();
			pullToRefreshView_join.onHeaderRefreshComplete();
			pullToRefreshView_join.onFooterRefreshComplete();
		} else {
			downMore(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), more);
			// Both indicators are ended right after the request starts, and the callback ends them
			// again when the page arrives.
			pullToRefreshView_join.onHeaderRefreshComplete();
			pullToRefreshView_join.onFooterRefreshComplete();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// 刷新用户数据
		more = 1;
		// more is reset together with the page-1 request so that the next pull-up asks for page 2.
		initData(Integer.parseInt(MyApplication.acache.getAsString("user_sid")), 1);

		// The indicators are ended at once, before the reply comes back.
		pullToRefreshView_join.onHeaderRefreshComplete();
		pullToRefreshView_join.onFooterRefreshComplete();
	}
}
