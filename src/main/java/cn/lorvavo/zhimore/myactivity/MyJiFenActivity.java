/*
 * Shows the user's current score and a paged history of score records. Two fetches run
 * independently. A plain thread posts the sid to App.CURRENT_SCORE, stores the reply in str_score
 * and sends message 1 to the main-thread handler, which parses the reply and shows the score. The
 * Jifen AsyncTask posts currentPage and the sid to App.QueryAllDownLoad and adds each page of
 * records to listall. Pull-down sets currentPage back to 1, clears listall and runs both fetches
 * again, while pull-up advances currentPage as long as it is below totalPage.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.adapter.JiFenAdapter;
import cn.lorvavo.zhimore.bean.DowloadBean;
import cn.lorvavo.zhimore.custom_view.PullToRefreshView;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.DateUtils;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class MyJiFenActivity extends Activity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private ImageView back;
	private WholeListView listView;
	/**
	 * Holds only the records of the latest page; it is cleared on each reply before parsing.
	 */
	private List<DowloadBean> list = new ArrayList<DowloadBean>();
	private JiFenAdapter adapter;
	/**
	 * Read by Jifen.doInBackground on a worker thread, so it must be set before execute is called.
	 */
	private int currentPage = 1;// 当前页
	/**
	 * 0 until the first reply, so a pull-up before then goes straight to the no-more toast.
	 */
	private int totalPage;// 总页数
	private PullToRefreshView pullToRefreshView;
	/**
	 * Collects every page loaded since the last pull-down, and it is what the adapter shows.
	 */
	private List<DowloadBean> listall = new ArrayList<DowloadBean>();
	/**
	 * Written by the worker thread and read by the handler on the main thread.
	 */
	private String str_score;
	private TextView tv_jifen;
	private TextView tv_shuoming;

	/**
	 * Created while the activity is being constructed on the main thread, so handleMessage runs
	 * where tv_jifen may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A later request may have written null here after this message was sent.
				if (null != str_score && str_score.length() > 0) {
					try {
						JSONObject json_score = new JSONObject(str_score);
						String msg_score = json_score.getString("msg");
						// The score is read only when msg is "ok", and it comes from the first
						// element of result. For example {"msg":"ok","result":[{"score":120}]}
						// shows 120.
						if (msg_score.equals("ok")) {
							org.json.JSONArray array = json_score.getJSONArray("result");
							JSONObject obj = array.getJSONObject(0);
							int score = obj.getInt("score");
							tv_jifen.setText(score + "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题
		setContentView(R.layout.activity_my_integral);
		initView();
	}

	/**
	 * 初始控件
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.myjifen_back);
		tv_jifen = (TextView) findViewById(R.id.wodejifen_jifen);
		tv_shuoming = (TextView) findViewById(R.id.wodejifen_shuoming);
		tv_shuoming.setOnClickListener(this);

		listView = (WholeListView) findViewById(R.id.myjifen_listview);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.ptr_framelayout_myjifen);
		pullToRefreshView.setOnFooterRefreshListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);

		listView.setFocusable(false);
		Jifen jifen = new Jifen();
		// The first request uses currentPage 1.
		jifen.execute();

		back.setOnClickListener(this);

		// The score request runs off the main thread, and only a non-empty reply is handed to the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				json.put("sid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
				str_score = HttpPostUtil.httpPost(App.CURRENT_SCORE, json, false);
				Log.i("123", "str_score:-->" + str_score);
				if (null != str_score && str_score.length() > 0) {
					handler.sendEmptyMessage(1);
				}

			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myjifen_back:
			finish();
			break;
		case R.id.wodejifen_shuoming:
			Intent intent = new Intent(this, JiFenShuoMingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

	}

	// 上拉刷新
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Log.i("944", "currentPage11:-->" + currentPage);
		// Example: with currentPage 2 and totalPage 3, this requests page 3. The next pull finds 3
		// < 3 false and shows the toast.
		if (currentPage < totalPage) {
			currentPage = currentPage + 1;
			Jifen jifen = new Jifen();
			jifen.execute();
            // The footer indicator is ended as soon as the task starts, not when the page arrives.
            pullToRefreshView.onFooterRefreshComplete();
		} else {
			// 说明没有更多数据了
			Log.i("944", "currentPage222:-->" + currentPage);
			Toast toast = Toast.makeText(MyJiFenActivity.this, "没有更多数据了!", Toast.LENGTH_SHORT);
			toast.show();
			pullToRefreshView.onFooterRefreshComplete();
		}

	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The collected records are cleared before page 1 reloads, so rows are not added twice.
		listall.clear();
		// adapter stays null until the first non-empty page arrives.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		currentPage = 1;
		Jifen jifen = new Jifen();
		jifen.execute();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
				json.put("sid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
				str_score = HttpPostUtil.httpPost(App.CURRENT_SCORE, json, false);
				if (null != str_score && str_score.length() > 0) {
					handler.sendEmptyMessage(1);
				}

			}
		}).start();

		// The header indicator is ended at once, without waiting for either fetch.
		pullToRefreshView.onHeaderRefreshComplete();

	}

	// 分页获取积分记录
	class Jifen extends AsyncTask<Integer, Integer, String> {

		@Override
		protected String doInBackground(Integer... params) {
			com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
			json.put("currentPage", currentPage);
			// The sid is sent here as the cached string; the score request parses it to an int.
			json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
			return HttpPostUtil.httpPost(App.QueryAllDownLoad, json, false);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// StringUtils.request_Judge decides whether the reply is used, and when it returns
			// false nothing on screen changes.
			if(StringUtils.request_Judge(result,MyJiFenActivity.this)){
				com.alibaba.fastjson.JSONObject json=com.alibaba.fastjson.JSONObject.parseObject(result);
				String msg=json.getString("msg");
				Log.i("123","msgresult:-->"+result);
				list.clear();
				if ("ok".equals(msg)) {
					com.alibaba.fastjson.JSONObject resultJson=json.getJSONObject("result");
					totalPage = resultJson.getInteger("totalPage");
					JSONArray dataList=resultJson.getJSONArray("dataList");
					if (dataList.size() > 0) {
						for (int i = 0; i < dataList.size(); i++) {
							String title = dataList.getJSONObject(i).getString("title");
							// createTime is treated as seconds and multiplied by 1000 to give
							// milliseconds before formatting, so 12 becomes 12000.
							long time = dataList.getJSONObject(i).getLong("createTime")*1000L;
							String integral=dataList.getJSONObject(i).getString("score");
							int scoreType=dataList.getJSONObject(i).getInteger("scoreType");
							DowloadBean bean = new DowloadBean();
							bean.setTitle(title);
							bean.setTime(DateUtils.timeStampToDateStr(time+""));
							bean.setNumber(integral);
							bean.setScoreType(scoreType);
							list.add(bean);
						}
						listall.addAll(list);
						// A new adapter over listall is set after each non-empty page, in place of
						// a change notification.
						adapter = new JiFenAdapter(MyJiFenActivity.this, listall);
						listView.setAdapter(adapter);
					} else {
						// Shown for any empty page, including a later page when the list is
						// already filled.
						Toast toast = Toast.makeText(MyJiFenActivity.this, "您还没有下载过讲义", Toast.LENGTH_SHORT);
						toast.show();
					}
				} else {
					Toast toast = Toast.makeText(MyJiFenActivity.this, "网络连接失败,请重试!", Toast.LENGTH_SHORT);
					toast.show();
				}
			}

		}

	}

}
