/*
 * Binds LectureBean items to all_listview_item rows showing a creation date, a type icon, a
 * Picasso-loaded image, the title, address and start time, and a sign-up state. Times arrive in
 * seconds and are turned into milliseconds before they are formatted or compared. The state
 * compares the lecture's end time with getSystemTime. While the lecture has not ended, it also
 * compares the sign-up count with its maximum. Row views are recycled, and AllHolder caches their
 * child views lazily.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 全部讲座消息的Adapter
 * 
 * 
 */
public class ListViewAdapter_All extends BaseAdapter {

	private List<LectureBean> list;

	private Context context;
	private LayoutInflater inflater;
	/**
	 * This holder field is shared across calls, and getView reassigns it for every row before
	 * using it.
	 */
	private AllHolder allHolder = null;

	public ListViewAdapter_All(Context context, List<LectureBean> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty, so the ListView gets zero rows instead of failing on
		// size().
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LectureBean bean_All = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.all_listview_item, null);
			allHolder = new AllHolder(convertView);
			convertView.setTag(allHolder);
		} else {
			allHolder = (AllHolder) convertView.getTag();
		}

		// 创建时间
		long createTime_Long = bean_All.getCreateTime();
		// Creation time is in seconds; appending 000 gives milliseconds, e.g. 1500000000 becomes
		// 1500000000000. Formatting uses the device's default time zone, while getSystemTime works
		// in GMT+08.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		Date date_createTime = new Date(Long.valueOf(createTime_Long+"000"));
		String createTime = simpleDateFormat.format(date_createTime);
		allHolder.getCreateTime().setText(createTime);

		// Types 1, 2 and 3 select the publish, favourite and participate icons. Any other type
		// leaves the image view as it was.
		int type = bean_All.getType();
		if (type == 1) {// 发布
			allHolder.getImage_Type().setImageResource(R.drawable.fabu2);
		} else if (type == 2) {// 收藏
			allHolder.getImage_Type().setImageResource(R.drawable.shoucang2);
		} else if (type == 3) { // 参与
			allHolder.getImage_Type().setImageResource(R.drawable.canyu2);
		}

		// 讲座图片
		Picasso.with(context)
				.load(App.PICTURE2 + bean_All.getImage())
				.placeholder(R.drawable.zhanweitu)
				.error(R.drawable.zhanweitu)
				.into(allHolder.getImage_JiangZuo());
		// 讲座标题
		allHolder.getTextView_Title().setText(bean_All.getTitle());
		// 讲座地点
		allHolder.getTextView_Address().setText(bean_All.getAddress());
		// 讲座开始时间
		long startTime_Long = bean_All.getStart_time();
		SimpleDateFormat simpleDateFormat_start = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date start_time = new Date(Long.valueOf(startTime_Long+"000"));
		String startTime = simpleDateFormat_start.format(start_time);

		allHolder.getTextView_Time().setText(startTime + " 开始");

		// 讲座的名额状态

		Long endTime = bean_All.getEndTime() * 1000L;
		// The end time was multiplied by a long 1000L, turning seconds into milliseconds so it can
		// be compared with the millisecond value from getSystemTime.
		Long systemTime = getSystemTime();
		int signupNum = bean_All.getSignupNum();
		int signupNumMax = bean_All.getSignupNumMax();
		// A null clock gives an unknown state. A current time at or past the end means ended: for
		// example, an end of 1500000000 s and a current time of 1500000001000 ms differ by 1000,
		// so the row shows ended. Otherwise the row shows open while signupNum is below
		// signupNumMax, and full once it reaches or passes that maximum.
		if (systemTime == null) {
			allHolder.getTextView_State().setText("未知状态");
		} else if (systemTime - endTime >= 0) {// 系统当前时间-结束时间>=0==结束
			allHolder.getTextView_State().setText("已结束");
			allHolder.getTextView_State().setTextColor(
					context.getResources().getColor(R.color.textcolor_s));
		} else if (systemTime - endTime < 0) {// 报名中或者人数已满
			if (signupNum < signupNumMax) {
				allHolder.getTextView_State().setText("报名中");
				allHolder.getTextView_State().setTextColor(
						context.getResources().getColor(R.color.themecolor));
			} else {
				allHolder.getTextView_State().setText("报名已满");
				allHolder.getTextView_State().setTextColor(
						context.getResources().getColor(R.color.themecolor));
			}
		}


		return convertView;
	}
	  /**
	   * Formats the current time to whole seconds in GMT+08 and parses it back in the same zone.
	   * The result is therefore the current epoch time in milliseconds with the sub-second part
	   * dropped, and the zone does not shift the instant. It returns null only if parsing throws
	   * ParseException, which getView shows as an unknown state.
	   */
	  static Long getSystemTime() { 
	    /**获取系统时间**/ 
	    SimpleDateFormat dff=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    /**设置为中国标准时间**/ 
	    dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
	    String ee=dff.format(new Date());
	    /**如果当前时间字符串长度大于0**/ 
	    if(ee!=null && ee.length()>0) { 
	    try { 
	    java.util.Date date = dff.parse(ee);
	    /**把时间转化为毫秒形式**/ 
	    return date.getTime();
	    } catch (ParseException e) { 
	    e.printStackTrace();
	    }
	}
	return null; 
	}


	/**
	 * Each getter finds its child view under root on its first call and keeps it, so every lookup
	 * happens once per inflated row.
	 */
	public class AllHolder {
		private View root;
		private ImageView image_JiangZuo;// 讲座图片
		private TextView textView_Title;// 讲座标题
		private ImageView image_Type;// 讲座的类型/发布 收藏 参与的图片
		private TextView textView_Address;// 讲座地点
		private TextView textView_Time;// 讲座的时间
		private TextView textView_State;// 讲座状态 已结束 报名中 报名已满 未知状态
		private TextView createTime;// 创建讲座时间

		public AllHolder(View root) {
			this.root = root;
		}
		public TextView getCreateTime() {
			if (createTime == null) {
				createTime = (TextView) root.findViewById(R.id.time_all);
			}
			return createTime;
		}

		public ImageView getImage_JiangZuo() {
			if (image_JiangZuo == null) {
				image_JiangZuo = (ImageView) root
						.findViewById(R.id.all_jiangzuo_image);
			}
			return image_JiangZuo;
		}

		public ImageView getImage_Type() {
			if (image_Type == null) {
				image_Type = (ImageView) root.findViewById(R.id.image_type);
			}
			return image_Type;
		}

		public TextView getTextView_Title() {
			if (textView_Title == null) {
				textView_Title = (TextView) root
						.findViewById(R.id.all_jiangzuo_title);
			}
			return textView_Title;
		}

		public TextView getTextView_Time() {
			if (textView_Time == null) {
				textView_Time = (TextView) root
						.findViewById(R.id.all_jiangzuo_starttime);
			}
			return textView_Time;
		}

		public TextView getTextView_Address() {
			if (textView_Address == null) {
				textView_Address = (TextView) root
						.findViewById(R.id.all_jiangzuo_adress);
			}
			return textView_Address;
		}

		public TextView getTextView_State() {
			if (textView_State == null) {
				textView_State = (TextView) root.findViewById(R.id.state_tv);
			}
			return textView_State;
		}
	}
}
