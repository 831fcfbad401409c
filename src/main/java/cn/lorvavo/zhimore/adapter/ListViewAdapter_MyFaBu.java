/*
 * Binds each LectureBean in the user's published list to a myfabu_item row. Each row shows an
 * image loaded by Picasso, the title, the start time, the address and a status label. Row views
 * are reached through FaBuViewHolder, which finds each child once, caches it, and is stored as the
 * row's tag so recycled rows skip the lookups. Tapping a row's delete icon deletes nothing here:
 * it posts a message with what 1 and the lecture id under "sid" to the Handler passed in by the
 * caller, which acts on it.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 *
 * 我发布的界面中的ListView适配器
 */
public class ListViewAdapter_MyFaBu extends BaseAdapter {

	private Context context;
	private List<LectureBean> list;
	/**
	 * Reassigned on every getView call, so it only refers to the holder of the row being bound at
	 * that moment.
	 */
	private FaBuViewHolder holder = null;//当前item的ViewHolder
	private LayoutInflater inflater;
	private Handler handler;//用来向主线程发消息

	public ListViewAdapter_MyFaBu(Context context,List<LectureBean> list,Handler handler){
		this.context = context;
		this.list = list;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
		// A null convertView means no row is available for reuse, so one is inflated and its
		// holder attached as the tag; a reused row already carries its holder.
		if (convertView==null){
			convertView = inflater.inflate(R.layout.myfabu_item,null);
			//将holder和convertView绑定为一个整体
			holder = new FaBuViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			//已经绑定了的话，直接用实例化好的holder
			holder = (FaBuViewHolder) convertView.getTag();
		}

		//设置删除按钮的点击事件
		holder.getDeleteView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//点击后要发送获取到点击事件所在item的sid
				Message message = new Message();
				Bundle bundle = new Bundle();
				// The listener is replaced on each bind, so a recycled row reports the id of the
				// position it currently shows, not the one it was first created for.
				bundle.putInt("sid",list.get(position).getId());
				message.what = 1;
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});

		//设置图片
		String url = App. PICTURE2+lectureBean.getImage();
		// The same drawable is shown while loading and on failure; loading into a recycled
		// ImageView replaces any earlier Picasso request for that view.
		Picasso.with(context)
				.load(url)
				//占位图
				.placeholder(R.drawable.zhanweitu)
				.error(R.drawable.zhanweitu)
				.into(holder.getImageView());
		//设置标题
		holder.getTextView_title().setText(lectureBean.getTitle());
		// Start time is in seconds, and appending the characters 000 below turns it into
		// milliseconds, e.g. 1700 becomes 1700000.
		long startTime_Long = lectureBean.getStart_time();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		//秒级时间戳补成毫秒
		Date date = new Date(Long.valueOf(startTime_Long + "000"));
		String startTime = format.format(date);
		holder.getTextView_startTime().setText(startTime + " 开始");
		holder.getTextView_address().setText(lectureBean.getAddress());
		//设置当前讲座报名的状态
		Long endTime = lectureBean.getEndTime() * 1000L;
		//获取系统GMT+8时间
		Long SystemTime = getSystemTime();
		// The colour is reset to the default on every bind because a recycled row may still carry
		// the theme colour from a lecture that was open.
		holder.getType().setTextColor(context.getResources().getColor(R.color.textcolor_s));
		// Null only when the current time could not be parsed back by getSystemTime.
		if (SystemTime==null){
			holder.getType().setText("未知状态");
		}else {
			//已经过期
			if ((SystemTime - endTime) >= 0){
				holder.getType().setText("已结束");
			}else if ((SystemTime - endTime) < 0){
				holder.getType().setText("报名中");
				holder.getType().setTextColor(context.getResources().getColor(R.color.themecolor));
			}
		}
		return convertView;
	}
	/**
	 * 获取系统的GMT+8时间
	 */
	static Long getSystemTime() {
		// Formats the current instant as GMT+8 text and parses it back with the same formatter and
		// zone, so the result is the current epoch milliseconds with the sub-second part dropped,
		// not shifted by eight hours; e.g. a clock at 12345 ms yields 12000.
		SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String ee = ff.format(new Date());
		if (ee != null && ee.length() > 0) {
			try {
				Date d = ff.parse(ee);
				return d.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	//内部类：作为缓存，优化ListView

	public class FaBuViewHolder{
		private View root;

		private ImageView imageView;
		private TextView title,startTime,address,type;
		private ImageView deleteView;

		/**
		 * Stores only the row root; each getter finds its child view on the first call and caches
		 * it, so each lookup happens once per row.
		 */
		public FaBuViewHolder(View root){
			this.root = root;
		}

		//获取删除图标
		public ImageView getDeleteView() {
			if (deleteView==null){
				deleteView = (ImageView) root.findViewById(R.id.myfabu_icon_delete);
			}
			return deleteView;
		}

		//讲座图片
		public ImageView getImageView(){
			if (imageView==null){
				imageView = (ImageView) root.findViewById(R.id.myfabu_item_image);
			}
			return imageView;
		}

		//讲座状态
		public TextView getType(){
			if (type==null){
				type = (TextView) root.findViewById(R.id.myfabu_item_type);
			}
			return type;
		}

		//讲座标题
		public TextView getTextView_title(){
			if (title==null){
				title = (TextView) root.findViewById(R.id.myfabu_item_title);
			}
			return title;
		}

		//时间
		public TextView getTextView_startTime(){
			if (startTime==null){
				startTime = (TextView) root.findViewById(R.id.myfabu_starttime);
			}
			return startTime;
		}

		//讲座地址
		public TextView getTextView_address(){
			if (address==null){
				address = (TextView) root.findViewById(R.id.myfabu_jiangzuo_adress);
			}
			return address;
		}

	}

}
