/*
 * Lists LectureBean items the user takes part in as mycanyu_item rows with an image, title, start
 * time, address and status label. Tapping the image or the title opens XiangQingActivity with the
 * lecture id and d1AppUserSid. The ticket icon opens ElectronicActivity with the sign-up id. The
 * status compares the lecture's end time, converted from seconds, with getSystemTime. Rows are
 * recycled, and CanYuViewHolder caches child views lazily.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.ElectronicActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 我的参与
 * 
 * 
 */
public class ListViewAdapter_CanYu extends BaseAdapter {
	private List<LectureBean> list;
	private Context context;

	private LayoutInflater inflater;
	/**
	 * This holder field is shared by all rows; getView reassigns it before each use, so it only
	 * refers to the row being bound.
	 */
	private CanYuViewHolder holder = null;

	public ListViewAdapter_CanYu(Context context, List<LectureBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, giving zero rows.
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
		LectureBean lectureBean = list.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycanyu_item, null);
			holder = new CanYuViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CanYuViewHolder) convertView.getTag();
		}
		// 设置讲座的图片
		Picasso.with(context).load(App.PICTURE2+lectureBean.getImage())
				.placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu)
				.into(holder.getImageView());

		// Listeners are replaced on every bind and capture the final position, so a recycled row
		// always opens the lecture it currently shows. They read the list when clicked, so that
		// position must still exist in the list at that time.
		holder.getImageView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int sid = list.get(position).getId();
				int d1AppUserSid = list.get(position).getD1AppUserSid();			
				Intent intent = new Intent(context, XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			}
		});
		// 讲座的名称标题
		holder.getTextView_title().setText(lectureBean.getTitle());
		// Same target and extras as the image click, so the title and the image lead to the same
		// detail screen.
		holder.getTextView_title().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int sid = list.get(position).getId();
				int d1AppUserSid = list.get(position).getD1AppUserSid();			
				Intent intent = new Intent(context, XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			}
		});
		holder.getImg_piao().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The extra keeps the key sid but carries the sign-up id, not the lecture id that
				// the detail screen receives.
				int signUpId = list.get(position).getSignUpId();
				
				//点击进入电子票根
				Intent intent = new Intent(context, ElectronicActivity.class);
				intent.putExtra("sid", signUpId);
				context.startActivity(intent);
			}
		});
		// 设置讲座的开始时间
		long startTime_Long = lectureBean.getStart_time();// 开始时间
		// The start time is in seconds. Appending 000 turns, for example, 1500000000 into
		// 1500000000000 milliseconds for Date, which is then formatted in the device's default
		// zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date d1 = new Date(Long.valueOf( startTime_Long+"000"));
		String startTime = simpleDateFormat.format(d1);
		holder.getTextView_startTime().setText(startTime + " 开始");

		// 设置讲座的地点
		holder.getTextView_address().setText(lectureBean.getAddress());

		// 设置讲座项的状态
		Long endTime = lectureBean.getEndTime() * 1000L;
		Long systemTime = getSystemTime();
		// The colour is reset before the branches, so a recycled row never keeps the theme colour
		// from an ongoing lecture. Only the ongoing case switches to themecolor.
		holder.getType().setTextColor(context.getResources().getColor(R.color.textcolor_s));
		// A null time gives an unknown state, a time at or past the end gives ended, and anything
		// earlier gives open. Sign-up counts are not checked here, unlike the full-capacity check
		// in ListViewAdapter_All.
		if (systemTime == null) {
			holder.getType().setText("未知状态");
		} else if (systemTime - endTime >= 0) {
			holder.getType().setText("已结束");
		} else if (systemTime - endTime < 0) { // 未结束
			holder.getType().setText("报名中");
			holder.getType().setTextColor(
					context.getResources().getColor(R.color.themecolor));

		}
		return convertView;
	}

	/**
	 * 获取系统时间(返回毫秒数)
	 * 
	 * @return Long
	 */
	public static Long getSystemTime() {
		/** 获取系统时间 **/
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		/** 设置为中国标准时间 **/
		dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		// Formatting and parsing in the same GMT+08 zone leave the instant unchanged and only drop
		// milliseconds. For example, 12:00:00.750 comes back as 12:00:00.000.
		String ee = dff.format(new Date());
		/** 如果当前时间字符串长度大于0 **/
		if (ee != null && ee.length() > 0) {
			try {				
				java.util.Date date = dff.parse(ee);
				/** 把时间转化为毫秒形式 **/
				return date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// This line is reached only when parsing fails; getView shows a null result as an unknown
		// state.
		return null;
	}

	/**
	 * 我的参与的ViewHolder
	 * 
	 * 
	 */
	public class CanYuViewHolder {
		private View root;
		private ImageView imageView;// 讲座图片
		private TextView title;// 讲座名称标题
		private TextView startTime;// 讲座的开始时间
		private TextView address;// 讲座地点
		private TextView type;// 讲座的状态
		private ImageView img_piao;//电子票根

		public CanYuViewHolder(View root) {
			this.root = root;
		}
		/**
		 * Each getter searches root only while its field is null, so every child view is looked up
		 * once per inflated row and reused on rebinding.
		 */
		public ImageView getImg_piao() {
			if (img_piao == null) {
				img_piao = (ImageView) root.findViewById(R.id.dianziPiao);
			}
			return img_piao;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) root
						.findViewById(R.id.mycanyu_item_image);
			}
			return imageView;
		}

		public TextView getType() {
			if (type == null) {
				type = (TextView) root.findViewById(R.id.mycanyu_item_type);
			}
			return type;
		}

		public TextView getTextView_title() {
			if (title == null) {
				title = (TextView) root.findViewById(R.id.mycanyu_item_title);
			}
			return title;
		}

		public TextView getTextView_startTime() {
			if (startTime == null) {
				startTime = (TextView) root.findViewById(R.id.mycanyu_starttime);
			}

			return startTime;
		}

		public TextView getTextView_address() {
			if (address == null) {
				address = (TextView) root
						.findViewById(R.id.mycanyu_jiangzuo_adress);
			}
			return address;
		}

	}
}
