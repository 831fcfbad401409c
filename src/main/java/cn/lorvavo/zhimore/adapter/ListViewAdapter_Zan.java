/*
 * Shows a list of "like" entries: who liked, when, the liked text and the title of the item it
 * belongs to. Each row is filled from a ListViewItemBean_PingLunHeZan through a
 * PingLunHeZanViewHolder stored in the view tag. Tapping the avatar opens PersonalZhuyeActivity
 * for the person who liked. Tapping the details link opens XiangQingActivity for that item.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_PingLunHeZan;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter_Zan extends BaseAdapter{

	private Context context;
	private List<ListViewItemBean_PingLunHeZan> list;
	
	
	
	public ListViewAdapter_Zan(Context context, List<ListViewItemBean_PingLunHeZan> list) {
		super();
		this.context = context;
		this.list = list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty. The other list accessors have no such check and need a
		// non-null list.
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
		ListViewItemBean_PingLunHeZan bean = list.get(position);
		PingLunHeZanViewHolder holder;
		if(convertView==null){
			
			convertView=LayoutInflater.from(context).inflate(R.layout.list_item_pinglunhezan, null);
			holder=new PingLunHeZanViewHolder();
			
			// Child views are looked up once, when the row is inflated, and kept in the holder for
			// every later bind.
			holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.tou_pinglun);
			holder.textView_name = (TextView) convertView.findViewById(R.id.name_pinglun);
			holder.textView_time = (TextView) convertView.findViewById(R.id.time);
			holder.textView_name_zan =(TextView) convertView.findViewById(R.id.huiFuOrZan);
			holder.context_pinglun = (TextView) convertView.findViewById(R.id.context_huiFu);
			holder.textView_title = (TextView) convertView.findViewById(R.id.title_neirong);
			holder.chaKanXiangQing = (TextView) convertView.findViewById(R.id.chaKanXiangQing);
			// The delete area of the shared layout is hidden only at inflation. Recycled rows come
			// from this adapter, so they stay hidden too.
			convertView.findViewById(R.id.pinglun_delete_layout).setVisibility(View.GONE);
			
			convertView.setTag(holder);
			
		}else{
			
			holder=(PingLunHeZanViewHolder) convertView.getTag();
			
		}
		//加载图片
		Picasso.with(context)
				.load(App.PICTURE2+bean.getUrl_touXiang())
				.placeholder(R.drawable.zhanweitu)
				.error(R.drawable.zhanweitu)
				.into(holder.circleImageView);
		//点击头像跳到点赞人的个人主页
		holder.circleImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The guard only checks that the list is non-empty. The index still comes from the
				// position captured at bind time.
				if(list!=null && list.size()>0){
					Intent intent=new Intent(context,PersonalZhuyeActivity.class);
					Log.i("123", "点赞人的id:-->"+list.get(position).getClicker());
					intent.putExtra("sid", list.get(position).getClicker());
					context.startActivity(intent);
				}
			}
		});
		//查看详情
		holder.chaKanXiangQing.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getSid returns a String, so it must hold a decimal integer or parseInt throws
				// NumberFormatException on click.
				int sid = Integer.parseInt(list.get(position).getSid());
				int d1AppUserSid = list.get(position).getD1AppUserSid();
				Intent intent=new Intent(context,XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			}
		});
		//名字
		holder.textView_name.setText(bean.getName());
		//评论时间
		holder.textView_time.setText(bean.getTime());
		// Always "赞了", since every entry in this adapter is a like.
		holder.textView_name_zan.setText("赞了");
		//评论内容
		holder.context_pinglun.setText(bean.getZan_pinglun());
		//评论讲座名
		holder.textView_title.setText(bean.getTitle_context());
		return convertView;
	}
	
	
	/**
	 * A plain field holder with no getters; getView fills its fields directly after inflation.
	 */
	class PingLunHeZanViewHolder {
		private CircleImageView circleImageView;
		private TextView textView_name;
		private TextView textView_time;
		private TextView textView_name_zan;
		private TextView textView_title;
		private TextView context_pinglun;
		private TextView chaKanXiangQing;
		
	}
	
}
