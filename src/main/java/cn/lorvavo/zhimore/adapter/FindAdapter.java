/*
 * Binds each ListViewItemBean_Guanzhu in the list to a row built from faxian_listview_item. Each
 * row gets a remote image that Picasso loads from App.PICTURE2 plus the item's image id, with
 * zhanweitu shown while loading and on error. The title, a formatted start time and the address
 * are then set as text. Rows are recycled through convertView, and the ViewHolder kept in each
 * row's tag finds its child views only when first asked and then caches them.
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
import cn.lorvavo.zhimore.bean.ListViewItemBean_Guanzhu;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 发现页listview的适配器
 *
 */
public class FindAdapter extends BaseAdapter {
	private List<ListViewItemBean_Guanzhu> list;
	private Context context;

	public FindAdapter(Context context, List<ListViewItemBean_Guanzhu> list) {
		this.context = context;
		this.list = list;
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
		ListViewItemBean_Guanzhu bean_faXian = list.get(position);
		ViewHolder holder;
		// A new row is inflated only when the ListView offers no recycled view. Otherwise the
		// holder stored in the tag is reused, so its cached child views always belong to the view
		// being rebound.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.faxian_listview_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 图片
		 Picasso.with(context).load(App.PICTURE2+bean_faXian.getImageId()).placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(holder.getImageView());
		// 标题
		holder.getTitle().setText(bean_faXian.getTitleText());
		// The start time is stored in seconds. Appending the text 000 and parsing turns it into
		// the milliseconds Date expects, e.g. 1500000000 becomes 1500000000000. The pattern
		// formats in the device's default time zone.
		long startTime_Long = bean_faXian.getStart_time();// 开始时间
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date d1 = new Date(Long.valueOf( startTime_Long+"000"));
		String startTime = simpleDateFormat.format(d1);
		holder.getStart_time().setText(startTime + " 开始");
		// 地址
		holder.getAdress().setText(bean_faXian.getAddressText());

		return convertView;
	}

	/**
	 * Each getter calls findViewById on the row root only on its first call and returns the cached
	 * view afterwards, so lookups happen once per inflated row.
	 */
	public class ViewHolder {
		private View root;
		private ImageView imageView;
		private TextView title;
		private TextView start_time;
		private TextView adress;

		public ViewHolder(View root) {
			this.root = root;
		}

		public TextView getAdress() {
			if (adress == null) {
				adress = (TextView) root.findViewById(R.id.faxian_jiangzuo_adress);
			}
			return adress;
		}

		public TextView getStart_time() {
			if (start_time == null) {
				start_time = (TextView) root.findViewById(R.id.faxian_jiangzuo_starttime);
			}
			return start_time;
		}

		public TextView getTitle() {
			if (title == null) {
				title = (TextView) root.findViewById(R.id.faxian_jiangzuo_title);
			}
			return title;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) root.findViewById(R.id.faxian_jiangzuo_image);
			}
			return imageView;
		}
	}

}
