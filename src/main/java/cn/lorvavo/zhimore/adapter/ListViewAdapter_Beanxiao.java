/*
 * Binds ListViewItemBean_Benxiao items to list_item_benxiao rows. Each row has a Picasso-loaded
 * image from App.PICTURE2 plus the item's image name, using zhanweitu as placeholder and error
 * image. It also shows the title, start time, address, sign-up count and lecturer. Unlike the
 * other lecture adapters, the start time is printed as the bean gives it, with no seconds-to-date
 * conversion. Rows are recycled through convertView, and MyViewHolder caches child views lazily.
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
import cn.lorvavo.zhimore.bean.ListViewItemBean_Benxiao;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的本校listview的适配器
 * 
 * 
 */
public class ListViewAdapter_Beanxiao extends BaseAdapter {

	/**
	 * The list is kept by reference from the constructor, so getCount and getView always read its
	 * current contents.
	 */
	private List<ListViewItemBean_Benxiao> list;

	private Context context;

	public ListViewAdapter_Beanxiao(Context context,
			List<ListViewItemBean_Benxiao> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the ListView never calls getView with it.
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
		ListViewItemBean_Benxiao bean = list.get(position);
		MyViewHolder holder;
		// A row is inflated only when no recycled view is offered; otherwise the holder from the
		// tag is reused and its cached views already match this row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_benxiao, null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (MyViewHolder) convertView.getTag();
		}

		// 图片
		Picasso.with(context).load(App.PICTURE2 + bean.getImage())
				.placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu)
				.into(holder.getImageView());
		// 讲座标题
		holder.getTextView_Title().setText(bean.getTitle());
		// 讲座开始时间
		holder.getTextView_Time().setText(bean.getStart_time() + " 开始");
		// 讲座地点
		holder.getTextView_Address().setText(bean.getAddress());
		// 报名人数
		holder.getTextView_People().setText(bean.getNumber() + " 人");
		// 主讲人
		holder.getTextView_benxiao_lecturer().setText(bean.getLecturer());
		// The start time and the count get the suffixes 开始 and 人 appended by string concatenation,
		// e.g. a count of 12 is shown as 12 人.
		return convertView;
	}

	/**
	 * ViewHolder
	 * 
	 * 
	 */
	public class MyViewHolder {
		/**
		 * The holder keeps the inflated row as root, and every lazy getter below searches under
		 * it.
		 */
		private View root;
		private ImageView imageView;
		private TextView textView_Title;// 标题
		private TextView textView_Time;// 讲座的时间
		private TextView textView_Address;// 地址
		private TextView textView_People;// 参与人数
		private TextView textView_benxiao_lecturer;//讲座的主讲人

		public MyViewHolder(View root) {
			this.root = root;
		}

		/**
		 * This getter and the others below call findViewById only while their field is null, then
		 * return the cached view on every later bind.
		 */
		public TextView getTextView_benxiao_lecturer() {
			if (textView_benxiao_lecturer == null) {
				textView_benxiao_lecturer = (TextView) root.findViewById(R.id.benxiao_trip_zhujiangren);
			}
			return textView_benxiao_lecturer;
		}


		public TextView getTextView_Title() {
			if (textView_Title == null) {
				textView_Title = (TextView) root
						.findViewById(R.id.titleText_benxiao);
			}
			return textView_Title;
		}

		public TextView getTextView_Time() {
			if (textView_Time == null) {
				textView_Time = (TextView) root
						.findViewById(R.id.benxiao_trip_starttime);
			}
			return textView_Time;
		}

		public TextView getTextView_Address() {
			if (textView_Address == null) {
				textView_Address = (TextView) root
						.findViewById(R.id.benxiao_adress);
			}
			return textView_Address;
		}

		public TextView getTextView_People() {
			if (textView_People == null) {
				textView_People = (TextView) root
						.findViewById(R.id.benxiao_trip_people);
			}
			return textView_People;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) root.findViewById(R.id.benxiao_rightImage);
			}
			return imageView;
		}
	}
}
