/*
 * Fills a list of lecture reminders. Each row shows when the reminder was created and the
 * lecture's title, start time, address and image. getView reuses recycled rows through a view
 * holder. It converts both timestamps from seconds to milliseconds before formatting them as
 * "yyyy-MM-dd HH:mm".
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
import cn.lorvavo.zhimore.bean.TixingJz_Bean;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TiXingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<TixingJz_Bean> list;
	/**
	 * Only the holder of the row bound most recently; each getView call overwrites it before use.
	 */
	private viewHolder holder;
	public TiXingAdapter(Context context,List<TixingJz_Bean> list){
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
			convertView = inflater.inflate(R.layout.tixing_item, null);
			holder.mTime_tiXing = (TextView) convertView.findViewById(R.id.time_tiXing);
			holder.mFaxian_jiangzuo_image = (ImageView) convertView.findViewById(R.id.faxian_jiangzuo_image);
			holder.mFaxian_jiangzuo_title = (TextView) convertView.findViewById(R.id.faxian_jiangzuo_title);
			holder.mFaxian_jiangzuo_starttime = (TextView) convertView.findViewById(R.id.faxian_jiangzuo_starttime);
			holder.mFaxian_jiangzuo_adress = (TextView) convertView.findViewById(R.id.faxian_jiangzuo_adress);
			convertView.setTag(holder);
		}else{
			holder = (viewHolder) convertView.getTag();
		}
		
		// A new formatter is made on each bind and uses the device's default time zone.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long createTime_Long = list.get(position).getCreateTime();  //创建时间
		// Appending "000" to the digits multiplies by 1000, so 1500000000 seconds becomes
		// 1500000000000 milliseconds.
		Date date = new Date(Long.valueOf(createTime_Long+"000"));  //因为传过来的是秒，所以要给它后面添加3个零将秒换成毫秒
		String createTime  = simpleDateFormat.format(date);
		holder.mTime_tiXing.setText(createTime);
		holder.mFaxian_jiangzuo_title.setText(list.get(position).getTitle());
		long startTime_Long = list.get(position).getStartTime();  //开始时间
		Date d1 = new Date(Long.valueOf(startTime_Long+"000"));  //因为传过来的是秒，所以要给它后面添加3个零将秒换成毫秒
		String startTime = simpleDateFormat.format(d1);
		holder.mFaxian_jiangzuo_starttime.setText(startTime+" 开始");
		holder.mFaxian_jiangzuo_adress.setText(list.get(position).getAdress());
		// The image URL is App.PICTURE2 followed by the bean's path; zhanweitu shows while it
		// loads and if loading fails.
		Picasso.with(context).load(App.PICTURE2+list.get(position).getImageUrl())
			.placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(holder.mFaxian_jiangzuo_image);
		
		return convertView;
	}
	
	public class viewHolder{
		private TextView mTime_tiXing,  //提醒的时间
		 mFaxian_jiangzuo_title,  //讲座的标题
		 mFaxian_jiangzuo_starttime,  //讲座的时间
		 mFaxian_jiangzuo_adress;  //讲座的地址
   private ImageView mFaxian_jiangzuo_image;  //讲座的图片
	}
}
