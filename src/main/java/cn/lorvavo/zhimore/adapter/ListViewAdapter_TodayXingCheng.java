/*
 * Binds a list of LectureBean entries to rows of R.layout.list_item_today, showing each lecture's
 * image, title, start time and address. getView reuses recycled rows through a MyViewHolder kept
 * in the view tag, and the holder looks up each child view only the first time it is asked for.
 * The start time comes in seconds, so three zeros are appended to its digits before it is
 * formatted: 1500000000 becomes 1500000000000 ms, shown as yyyy-MM-dd HH:mm followed by " 开始".
 * Each row gets two click handlers bound to its position: the ticket link opens
 * ElectronicActivity, and the row body opens XiangQingActivity.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.ElectronicActivity;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListViewAdapter_TodayXingCheng extends BaseAdapter {

	/**
	 * The constructor stores the caller's list as given, so later edits to that same list change
	 * what the adapter reports.
	 */
	private List<LectureBean> list;
	private Context context;

	public ListViewAdapter_TodayXingCheng(Context context,List<LectureBean> list) {
		this.list=list;
		this.context=context;
	}
	
	@Override
	public int getCount() {
		// A null list gives an empty view instead of an exception. getItem and getView still index
		// the list directly, so they rely on getCount having been checked first.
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
		//取出数据
		LectureBean bean = list.get(position);
		MyViewHolder holder;
		// A new row is inflated and its holder stored in the tag. A recycled row brings back its
		// holder, so the view lookups are not repeated.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_today, null);
			holder=new MyViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(MyViewHolder) convertView.getTag();
		}
		//取出id为todayXingCheng_trip_image的imageView（图片）
		ImageView imageView = holder.getImageView();
		//用Picasso加载图片
		Picasso.with(context).load(App.PICTURE2+bean.getImage()).placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(imageView);
		//取出id为todayXingCheng_trip_title的textView(标题)
		TextView textView_title = holder.getTextView_Title();
		//取出讲座中的标题,添加到里面去
		textView_title.setText(bean.getTitle());
		
		//取出id为todayXingCheng_trip_starttime的textView(开始时间)
		TextView textView_time = holder.getTextView_Time();
		//查看电子票券
		TextView chakanPiaoQuan = holder.getChakanPiaoQuan();
		// The listener is replaced on every bind, so a recycled row never keeps the position of
		// the item it showed before. The list is read again when the click happens.
		chakanPiaoQuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The sign-up id goes out under the key "sid". The details handler below sends the
				// lecture's getId under the same key, so the receiving activity decides how to
				// read it.
				int signUpId = list.get(position).getSignUpId();
				Intent intent=new Intent(context,ElectronicActivity.class);
				intent.putExtra("sid", signUpId);
				Log.i("999", "signUpId:-->"+signUpId);
				context.startActivity(intent);
			}
		});
		//取开始时间
		long startTime_Long = bean.getStart_time();
		//格式化时间
		SimpleDateFormat simpleDateFormat_start=new SimpleDateFormat("yyyy-MM-dd HH:mm");;
		//加单位
		Date start_time=new Date(Long.valueOf(startTime_Long+"000"));
		//将起始时间转给字符串
		String  startTime=simpleDateFormat_start.format(start_time);
		//添加到时间那里
		textView_time.setText(startTime+" 开始");
		
		//取出id为todayXingCheng_trip_adress的textView(地址)
		TextView textView_address = holder.getTextView_Address();
		//添加地址
		textView_address.setText(bean.getAddress());
		//跳转详情页
		holder.getToday_click().setOnClickListener(new View.OnClickListener() { 
			@Override
			
			public void onClick(View v) {
				// The lecture id and d1AppUserSid are both passed on, so XiangQingActivity gets
				// the lecture and its related user together.
				int sid = list.get(position).getId();
				int d1AppUserSid = list.get(position).getD1AppUserSid();
				Intent intent=new Intent(context,XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	
	/**
	 * Caches the child views of one row. Each getter calls findViewById on root only while its
	 * field is still null, so each lookup runs at most once per row view.
	 */
	public class MyViewHolder{

		private View root;
		private TextView textView_Address;
		private TextView textView_Time;
		private TextView textView_Title;
		private ImageView imageView;
		private TextView chakanPiaoQuan;
		private RelativeLayout today_click;
		public MyViewHolder(View root) {
			this.root=root;
		}
		public RelativeLayout getToday_click() {
			if(today_click==null){
				today_click = (RelativeLayout) root.findViewById(R.id.today_click);
			}
			return today_click;
		}
		public TextView getChakanPiaoQuan() {
			if(chakanPiaoQuan==null){
				chakanPiaoQuan = (TextView) root.findViewById(R.id.chakanPiaoQuan);
			}
			return chakanPiaoQuan;
		}
		public TextView getTextView_Title() {
			if(textView_Title==null){
				textView_Title = (TextView) root.findViewById(R.id.todayXingCheng_trip_title);
			}
			return textView_Title;
		}
		public TextView getTextView_Time() {
			if(textView_Time==null){
				textView_Time = (TextView) root.findViewById(R.id.todayXingCheng_trip_starttime);
			}
			return textView_Time;
		}
		public TextView getTextView_Address() {
			if(textView_Address==null){
				textView_Address = (TextView) root.findViewById(R.id.todayXingCheng_trip_adress);
			}
			return textView_Address;
		}
		public ImageView getImageView() {
			if(imageView==null){
				imageView = (ImageView) root.findViewById(R.id.todayXingCheng_trip_image);
			}
			return imageView;
		}
	}
}
