/*
 * Shows video entries from ListViewItemBean_Shipin in shipin_listview_item rows: cover image,
 * title, speaker, view count and comment count. Each row's child views are found lazily by
 * MyViewHolder and cached, and the holder is kept as the row's tag so recycled rows reuse it.
 * There is no click handling and no outside callback; the adapter only displays the list it was
 * given.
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
import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter_Shipin extends BaseAdapter{

	private List<ListViewItemBean_Shipin> list;
	private Context context;
	private LayoutInflater inflater;

	public ListViewAdapter_Shipin(Context context, List<ListViewItemBean_Shipin> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null? 0:list.size();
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

		// Further down, the view and comment counts are concatenated with an empty string so that
		// setText receives text rather than a number.
		ListViewItemBean_Shipin shipin_bean = list.get(position);

		MyViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated with the
		// inflater created in the constructor.
		if (convertView==null){
			convertView = inflater.inflate(R.layout.shipin_listview_item,null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}
		//视频封面
		String url = App. PICTURE2+shipin_bean.getImagePath_Shipin();
		// The cover URL is App.PICTURE2 followed by the bean's image path; placeholder and error
		// share one drawable, so a failed load still fills the slot.
		Picasso.with(context)
				.load(url)
				//占位图
				.placeholder(R.drawable.zhanweitu)
				.error(R.drawable.zhanweitu)
				.into(holder.getShipin_image());

		//视频标题
		holder.getShipin_title().setText(shipin_bean.getTitle_Shipin());
		//演讲者
		holder.getShipin_auther().setText(shipin_bean.getDr_Shipin());
		//视频浏览量
		holder.getShipin_liulan().setText(""+shipin_bean.getPlays_Shipin());

		//评论数
		holder.getShipin_pinlun().setText(""+shipin_bean.getCommentCount_Shipin());

		return convertView;
	}


	//内部类ViewHolder
	public class MyViewHolder{

		private View root;

		private TextView shipin_title,shipin_auther,shipin_liulan,shipin_pinlun;
		private ImageView shipin_image;

		/**
		 * Each child is cached after its first findViewById, so the lookups run once per row, not
		 * once per bind.
		 */
		public MyViewHolder(View root){
			this.root = root;
		}

		//获取视频标题
		public TextView getShipin_title(){
			if (shipin_title==null){
				shipin_title = (TextView) root.findViewById(R.id.shipin_jiangzuo_title);
			}
			return shipin_title;
		}

		//获取演讲者
		public TextView getShipin_auther(){
			if (shipin_auther==null){
				shipin_auther = (TextView) root.findViewById(R.id.shipin_jiangzuo_autherName);
			}
			return shipin_auther;
		}


		//获取视频浏览量
		public TextView getShipin_liulan(){
			if (shipin_liulan==null){
				shipin_liulan = (TextView) root.findViewById(R.id.shipin_jiangzuo_liulan);
			}
			return shipin_liulan;
		}

		//获取评论数量
		public TextView getShipin_pinlun(){
			if (shipin_pinlun==null){
				shipin_pinlun = (TextView) root.findViewById(R.id.pinglun_jiangzuo_pinlun);
			}
			return shipin_pinlun;
		}

		//视频截图
		public ImageView getShipin_image(){
			if (shipin_image==null){
				shipin_image = (ImageView) root.findViewById(R.id.shipin_jiangzuo_image);
			}
			return shipin_image;
		}
	}

}
