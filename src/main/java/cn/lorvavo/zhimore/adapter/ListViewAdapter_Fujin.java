/*
 * Binds a list of nearby beans to list_item_fujin rows showing an image loaded by Picasso, title,
 * start time, address, lecturer and head count. getView reuses recycled rows through a tagged
 * MyViewHolder whose getters find and cache each view once, and it hides the distance text and its
 * icon on every bind.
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
import cn.lorvavo.zhimore.bean.ListViewItemBean_Fujin;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 附近列表的适配器
 */
public class ListViewAdapter_Fujin extends BaseAdapter{

	/**
	 * Kept by reference; getCount treats null as empty.
	 */
	private List<ListViewItemBean_Fujin> list;
	private Context context;
	
	public ListViewAdapter_Fujin(Context context,List<ListViewItemBean_Fujin> list){
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ListViewItemBean_Fujin bean = list.get(position);
		MyViewHolder holder;
		// Only new rows are inflated and given a holder; recycled rows fetch theirs from the tag.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.list_item_fujin,null);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (MyViewHolder)view.getTag();
		}
		// URL is App.PICTURE2 plus the bean's image path, with zhanweitu shown while loading and
		// on error.
		Picasso.with(context).load(App.PICTURE2 + bean.getImage()).placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(holder.getImageView());
		holder.getTextView_Title().setText(bean.getTitle());
		
		// Suffixes are appended to the raw values, e.g. a count of 30 shows as "30 人".
		holder.getTextView_Time().setText(bean.getStart_time() + " 开始");
		holder.getTextView_Address().setText(bean.getAddress());
		holder.getTextView_who().setText(bean.getLecturer());
		holder.getTextView_People().setText(bean.getNumber() + " 人");
		
		// Distance text and icon are hidden on every bind, so recycled rows never show them.
		holder.getTextView_Juli().setVisibility(View.GONE);
		holder.getImageView_Address().setVisibility(View.GONE);
		return view;
	}
	
	public class MyViewHolder{
		/**
		 * Row root; each getter below looks up its view by id once and then returns the cached
		 * field.
		 */
		private View root;
		private TextView textView_Title; //标题
		private TextView textView_Time; //时间
		private TextView textView_Address; //地址
		private TextView textView_who; //主讲人
		private TextView textView_People; //人数
		private TextView fujin_juli; //距离
		private ImageView imageView; //图片
        private ImageView address_icon; //距离图标
		
		public MyViewHolder(View root) {
			this.root = root;
		}

		//标题
		public TextView getTextView_Title(){
			if(null == textView_Title){
				textView_Title = (TextView)root.findViewById(R.id.titleText_fujin);
			}
			return textView_Title;
		}
		//时间
		public TextView getTextView_Time(){
			if(null == textView_Time){
				textView_Time = (TextView)root.findViewById(R.id.fujin_trip_starttime);
			}
			return textView_Time;
		}
		//地址
		public TextView getTextView_Address(){
			if(null == textView_Address){
				textView_Address = (TextView)root.findViewById(R.id.fujin_adress);
			}
			return textView_Address;
		}
		//主讲人
		public TextView getTextView_who(){
			if(null == textView_who){
				textView_who = (TextView)root.findViewById(R.id.fujin_trip_zhujiangren);
			}
			return textView_who;
		}
		//人数
		public TextView getTextView_People(){
			if(null == textView_People){
				textView_People = (TextView)root.findViewById(R.id.fujin_trip_people3);
			}
			return textView_People;
		}
		//距离
		public TextView getTextView_Juli(){
			if(null == fujin_juli){
				fujin_juli = (TextView)root.findViewById(R.id.fujin_juli);
			}
			return fujin_juli;
		}
		//图片
		public ImageView getImageView(){
			if(null == imageView){
				imageView = (ImageView)root.findViewById(R.id.fujin_rightImage);
			}
			return imageView;
		}
		//距离图标
		public ImageView getImageView_Address(){
			if(null == address_icon){
				address_icon = (ImageView)root.findViewById(R.id.address_icon);
			}
			return address_icon;
		}
	}
}
