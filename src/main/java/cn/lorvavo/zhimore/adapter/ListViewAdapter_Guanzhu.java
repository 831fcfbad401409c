/*
 * Shows one row per item with an icon, name, post time, image, title, start time, address, people
 * count and collect count, and lets the user collect or uncollect the item from its row. getView
 * records each drawn position's collected state in collectType and that row's star ImageView in
 * isCollectMap. A tap goes to judge_collect, which checks the login, disables the star and sends
 * the request on a new thread. The reply returns through handler as a Message carrying the
 * position, and there the bean, both maps and the star are updated and the list is redrawn. Both
 * maps are keyed by list position and hold only positions that getView has drawn.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter_Guanzhu extends BaseAdapter {
	private Context context;
	private List<ListViewItemBean_Guanzhu> list;
	
	//封装收藏状态
	public HashMap<Integer, Boolean> collectType = new HashMap<Integer, Boolean>();
	//封装收藏ImageView
	public HashMap<Integer, ImageView> isCollectMap = new HashMap<Integer, ImageView>();

	public ListViewAdapter_Guanzhu(Context context,
			List<ListViewItemBean_Guanzhu> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing on
		// list.size().
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The tap listeners below read list.get(position) again when they fire, so they see the
		// bean as it is then, including changes made by handler.
		final ListViewItemBean_Guanzhu bean = list.get(position);
		MyViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_guanzhu, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		// Image paths from the bean are appended to App.PICTURE2, and the same placeholder shows
		// while loading and when loading fails.
		Picasso.with(context).load(App.PICTURE2 + bean.getCircleIcon()).placeholder(R.drawable.touxiangzhanwei)
		.error(R.drawable.touxiangzhanwei).into(holder.getCircleImageView());
		holder.getTextView_name().setText(bean.getName());

		//获取是否收藏
		int ty = list.get(position).getTy();
		// ty 0 marks the item as not collected and ty 1 as collected; both branches store the
		// state and this row's star for the position and attach the same tap action, differing
		// only in image and stored value. Any other ty value leaves the star's image and listener
		// as they were and adds no map entries.
		if(ty == 0){
			collectType.put(position, false);
			isCollectMap.put(position,holder.getShoucang());
			holder.getShoucang().setImageResource(R.drawable.soucang);
			holder.getShoucang().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				// A sid of 0 makes the tap do nothing, and judge_collect repeats that check.
				if(list.get(position).getSid() != 0){
					judge_collect(position);
				 }
				}
			});
		}else if(ty == 1){
			collectType.put(position, true);
			isCollectMap.put(position,holder.getShoucang());
			holder.getShoucang().setImageResource(R.drawable.soucang1);
			holder.getShoucang().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				if(list.get(position).getSid() != 0 ){
						judge_collect(position);
					}
				}
			});
		}
		long create_time = bean.getCreate_Time();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// The time is scaled to milliseconds by appending "000" as text, so 1500000000 becomes
		// 1500000000000 before formatting.
		Date d1 = new Date(Long.valueOf(create_time + "000"));
		String createTime = simpleDateFormat.format(d1);

		holder.getTextView_systemTime().setText(createTime);
		Picasso.with(context).load(App.PICTURE2 + bean.getImageId()).placeholder(R.drawable.zhanweitu)
		.error(R.drawable.zhanweitu).into(holder.getImageView());
		holder.getTextView_Title().setText(bean.getTitleText());
		long start_time = bean.getStart_time();

		SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date d2 = new Date(Long.valueOf(start_time + "000"));
		String startTime = simpleDateFormat2.format(d2);

		holder.getTextView_Time().setText(startTime + " 开始");
		holder.getTextView_Address().setText(bean.getAddressText());
		holder.getTextView_People().setText(bean.getPeopleText() + "人");
		// The collect count is shown with a 人 suffix; handler changes it by one after a successful
		// reply and redraws the list.
		holder.getCollect_num().setText(bean.getCollectNum() + "人");


		return convertView;
	}
	//处理收藏后的数据
	private Handler handler = new Handler(){
		// The Handler is built with no looper argument, so it is bound to the looper of the thread
		// that creates the adapter, and the view changes below run there instead of on the worker
		// threads. msg.arg1 holds the row position, msg.what is 1 for a collect reply and 2 for a
		// cancel reply, and msg.obj is the reply text.
		public void handleMessage(Message msg) {
			final int index = msg.arg1;
			// The icon takes taps again now that its request has its reply.
			isCollectMap.get(index).setEnabled(true);
			switch (msg.what) {
			// 处理收藏返回的Json数据
			case 1:
				String str_collect = (String) msg.obj;
				// A null or empty reply counts as a failure. Text that is not JSON or has no "msg"
				// key goes to the catch block and shows no toast, though the star has already been
				// re-enabled above.
				if (str_collect != null && str_collect.length()>0) {
					try {
						JSONObject jsonObject = new JSONObject(str_collect);
						String string = jsonObject.getString("msg");
						// Only "ok" changes state: the star image, the bean's ty, its count (plus
						// one) and collectType move together, so the next getView and the next tap
						// agree on the item being collected.
						if (string.equals("ok")) {
							//修改ImageView的图片
							isCollectMap.get(index).setImageResource(R.drawable.soucang1);
							//修改收藏值
							list.get(index).setTy(1);
							//更新“收藏数”
							list.get(index).setCollectNum(list.get(index).getCollectNum()+1);
							//更新收藏状态
							collectType.put(index, true);
							
							// Redrawing makes getView read the updated ty and count, so the new
							// count appears in the row.
							notifyDataSetChanged();
							
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
				//处理取消收藏后的数据
			case 2:
				String str_CancelCollect = (String) msg.obj;
				if(str_CancelCollect != null && str_CancelCollect.length()>0){
					try {
						JSONObject ja1 = new JSONObject(str_CancelCollect);
						String string = ja1.getString("msg");
						// Same as the collect case in reverse: the stored state goes back to
						// false, ty to 0, the count drops by one and the star shows the
						// uncollected image.
						if (string.equals("ok")) {
							//更新收藏状态
							collectType.put(index, false);
							isCollectMap.get(index).setImageResource(R.drawable.soucang);
							list.get(index).setTy(0);
							//更新"收藏数"
							list.get(index).setCollectNum(list.get(index).getCollectNum()-1);
							notifyDataSetChanged();
							Toast.makeText(context, "取消收藏", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "操作失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	//对收藏的判断
	private void judge_collect(final int position) {
		
		// A missing or empty user_sid in the cache means no login, so the user is sent to
		// RegisterActivity and no request is sent.
		if ("".equals(MyApplication.acache.getAsString("user_sid"))|| MyApplication.acache.getAsString("user_sid") == null) {
			Toast.makeText(context, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, RegisterActivity.class);
			context.startActivity(intent);
		} else {
			if(list.get(position).getSid() != 0){
				// The icon ignores taps until this request's reply, so a second tap sends no second
				// request. Each worker thread hands its own reply to the handler in msg.obj.
				isCollectMap.get(position).setEnabled(false);
				// The direction comes from collectType, which getView or handler last wrote for
				// this position: true sends a cancel (what 2), false sends a collect (what 1).
				if (collectType.get(position) == true) {
					// The HTTP post runs on a new thread so the caller's thread is not held up;
					// only the Message with the reply goes back to handler.
					new Thread(new Runnable() {

						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonCancelCollect = new com.alibaba.fastjson.JSONObject();
							jsonCancelCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							jsonCancelCollect.put("d2LectureSid", list.get(position).getSid());
							Message mes = new Message();
							mes.obj = HttpPostUtil.httpPost( App.CANCELCOLLECTlECTURE, jsonCancelCollect, false);
							mes.arg1 = position;
							mes.what = 2;
							handler.sendMessage(mes);
						}
					}).start();
				} else {
					new Thread(new Runnable() {
						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonCollect = new com.alibaba.fastjson.JSONObject();
							jsonCollect.put("sid",list.get(position).getSid());
							jsonCollect.put("collectionNum",1);
							// On the collect path this thread first posts the item's sid with
							// collectionNum 1 to App.UPDATA_NUM and ignores that reply, then posts
							// the collect request whose reply handler reads; both calls run in
							// this order on the same thread.
							HttpPostUtil.httpPost(App.UPDATA_NUM, jsonCollect, false);
							com.alibaba.fastjson.JSONObject obCollect = new com.alibaba.fastjson.JSONObject();
							obCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							obCollect.put("d2LectureSid", list.get(position).getSid());
							Message mes = new Message();
							mes.obj = HttpPostUtil.httpPost( App.COLLECTlECTURE, obCollect, false);
							mes.arg1 = position;
							mes.what = 1;
							handler.sendMessage(mes);
						}
					}).start();
				}
			 }
			}
		}
	
	/**
	 * Holder for one row view: each getter finds its view on the first call and then keeps
	 * returning the same object. getShoucang's ImageView is the one stored in isCollectMap.
	 */
	public class MyViewHolder {
		private TextView name;
		private TextView systemTime;
		private ImageView shoucang;
		private TextView collect_num;
		private ImageView circleImage;
		private TextView textView_Title;
		private TextView textView_Time;
		private TextView textView_Address;
		private TextView textView_People;
		private ImageView imageView;
		private View root;

		public MyViewHolder(View root) {
			this.root = root;
		}
		public ImageView getShoucang() {
			if(shoucang == null){
				shoucang = (ImageView) root.findViewById(R.id.shoucang);
			}
			return shoucang;
		}
		public ImageView getCircleImageView() {
			if (circleImage == null) {
				circleImage = (ImageView) root.findViewById(R.id.circle_guanzhu);
			}
			return circleImage;
		}
		public TextView getCollect_num() {
			if (collect_num == null) {
				collect_num = (TextView) root.findViewById(R.id.collect_num);
			}
			return collect_num;
		}
		public TextView getTextView_name() {
			if (name == null) {
				name = (TextView) root.findViewById(R.id.guanzhu_name);
			}
			return name;
		}
		public TextView getTextView_systemTime() {
			if (systemTime == null) {
				systemTime = (TextView) root.findViewById(R.id.guanzhu_time);
			}
			return systemTime;
		}
		
		public TextView getTextView_Title() {
			if (textView_Title == null) {
				textView_Title = (TextView) root
						.findViewById(R.id.guanzhu_trip_title);
			}
			return textView_Title;
		}

		public TextView getTextView_Time() {
			if (textView_Time == null) {
				textView_Time = (TextView) root
						.findViewById(R.id.guanzhu_trip_starttime);
			}
			return textView_Time;
		}

		public TextView getTextView_Address() {
			if (textView_Address == null) {
				textView_Address = (TextView) root
						.findViewById(R.id.guanzhu_trip_adress);
			}
			return textView_Address;
		}

		public TextView getTextView_People() {
			if (textView_People == null) {
				textView_People = (TextView) root
						.findViewById(R.id.guanzhu_trip_people);
			}
			return textView_People;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) root
						.findViewById(R.id.guanzhu_trip_image);
			}
			return imageView;
		}
	}
}
