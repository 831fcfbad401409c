/*
 * Fills a list of lectures from LectureBean items. Each row shows the image, the title, the start
 * time with a " 开始" suffix, the address, a count with a "人" suffix and the lecturer. Rows are
 * recycled through a view holder kept in each view's tag. No click handling is set up here.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TripAdapter extends BaseAdapter{
	private Context context;
	private List<LectureBean> list;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the most recently bound row; getView replaces it on every call.
	 */
	private viewHolder holder;
	
	public TripAdapter(Context context, List<LectureBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
		if(convertView == null){
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.trip_listview_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.trip_item_jianguzo_image);
			holder.title = (TextView) convertView.findViewById(R.id.trip_item_jiangzuo_title);
			holder.start_time = (TextView) convertView.findViewById(R.id.trip_item_starttime);
			holder.adress = (TextView) convertView.findViewById(R.id.trip_item_adress);
			holder.number = (TextView) convertView.findViewById(R.id.trip_item_liulanshu);
			holder.name = (TextView) convertView.findViewById(R.id.trip_item_jiangshi);
			convertView.setTag(holder);
		}else{
			holder = (viewHolder) convertView.getTag();
		}
		
		// The image URL is App.PICTURE2 followed by the bean's image path, and zhanweitu covers
		// both the loading and the error state.
		Picasso.with(context).load(App.PICTURE2+list.get(position).getImage()).placeholder(R.drawable.zhanweitu)
		.error(R.drawable.zhanweitu).into(holder.imageView);
		holder.title.setText(list.get(position).getTitle());
		long startTime_Long = list.get(position).getStart_time();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// For example, a start_time of 1600000000 becomes the string "1600000000000", which parses
		// as milliseconds for Date.
		Date d1 = new Date(Long.valueOf(startTime_Long+"000"));  //因为传过来的是秒，所以要给它后面添加3个零将秒换成毫秒
		String startTime = simpleDateFormat.format(d1);
		holder.start_time.setText(startTime+" 开始");
		holder.adress.setText(list.get(position).getAddress());
		// The number is joined to "人" as text, so 35 is shown as "35人".
		holder.number.setText(list.get(position).getNumber()+"人");
		holder.name.setText(list.get(position).getLecturer());
		return convertView;
	}
	
	public class viewHolder{
                private  ImageView imageView;
                private TextView title;
                private TextView start_time;
                private TextView adress;
                private TextView number;
                private TextView name ;
	}

}
