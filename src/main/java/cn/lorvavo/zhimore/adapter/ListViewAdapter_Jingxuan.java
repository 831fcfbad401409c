/*
 * Fills each row of a list with an item's image, title, start time, address and people count, read
 * from the bean at that row's position. getView reuses a row view when the list hands one back,
 * and the view lookups are kept in a holder stored as the view's tag. The start time is shown
 * exactly as the bean gives it, followed by " 开始", with no date conversion.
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
import cn.lorvavo.zhimore.bean.ListViewItemBean_Jingxuan;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter_Jingxuan extends BaseAdapter {
	private List<ListViewItemBean_Jingxuan> list;
	private Context context;
	private LayoutInflater inflater;

	public ListViewAdapter_Jingxuan(Context context,
			List<ListViewItemBean_Jingxuan> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItemBean_Jingxuan bean = list.get(position);
		MyViewHolder holder;
		if (convertView == null) {
			// A null convertView means there is no recycled row, so one is inflated from the
			// inflater built in the constructor and its holder is set as the tag; a reused view
			// gives its holder back through getTag.
			convertView = inflater.inflate(R.layout.list_item_jingxuan, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}
		ImageView imageView = holder.getImageView();
		// The image path is appended to App.PICTURE2, and the same placeholder shows while loading
		// and when loading fails.
		Picasso.with(context).load(App.PICTURE2 + bean.getImageId()).placeholder(R.drawable.zhanweitu)
		.error(R.drawable.zhanweitu).into(imageView);
		TextView textView_title = holder.getTextView_Title();
		textView_title.setText(bean.getTitleText());
		TextView textView_time = holder.getTextView_Time();
		textView_time.setText(bean.getTimeText() + " 开始");
		TextView textView_address = holder.getTextView_Address();
		textView_address.setText(bean.getAddressText());
		TextView textView_people = holder.getTextView_People();
		textView_people.setText(bean.getPeopleText() + " 人");
		return convertView;
	}

	/**
	 * Holder for one row view: each getter looks its view up on the first call and keeps it, so
	 * repeated getView calls on a recycled view skip findViewById.
	 */
	public class MyViewHolder {
		private TextView textView_Title;
		private TextView textView_Time;
		private TextView textView_Address;
		private TextView textView_People;
		private ImageView imageView;
		private View root;

		public MyViewHolder(View root) {
			this.root = root;
		}

		public TextView getTextView_Title() {
			if (textView_Title == null) {
				textView_Title = (TextView) root
						.findViewById(R.id.today_trip_title);
			}
			return textView_Title;
		}

		public TextView getTextView_Time() {
			if (textView_Time == null) {
				textView_Time = (TextView) root
						.findViewById(R.id.today_trip_starttime);
			}
			return textView_Time;
		}

		public TextView getTextView_Address() {
			if (textView_Address == null) {
				textView_Address = (TextView) root
						.findViewById(R.id.today_trip_adress);
			}
			return textView_Address;
		}

		public TextView getTextView_People() {
			if (textView_People == null) {
				textView_People = (TextView) root
						.findViewById(R.id.today_trip_people);
			}
			return textView_People;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) root
						.findViewById(R.id.today_trip_image);
			}
			return imageView;
		}
	}
}
