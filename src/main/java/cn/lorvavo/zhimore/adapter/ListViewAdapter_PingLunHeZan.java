/*
 * Fills list_item_pinglunhezan rows from ListViewItemBean_PingLunHeZan entries, each showing a
 * reply: avatar, name, time, the fixed label 回复了, the reply text and the title it belongs to.
 * Child views are found once when a row is inflated and kept in PingLunHeZanViewHolder, which is
 * stored as the row's tag. Three click handlers are reattached on each bind. The delete icon posts
 * a message with what 1 and the reply's id to the caller's Handler. The avatar opens
 * PersonalZhuyeActivity for the replying user, and the details link opens XiangQingActivity for
 * the lecture.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_PingLunHeZan;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ListViewAdapter_PingLunHeZan extends BaseAdapter {
	private Context context;
	private List<ListViewItemBean_PingLunHeZan> list;
	private Handler handler;

	public ListViewAdapter_PingLunHeZan(Context context,List<ListViewItemBean_PingLunHeZan> list,Handler handler){
		this.context = context;
		this.list = list;
		this.handler = handler;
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
		ListViewItemBean_PingLunHeZan listViewItemBean = list.get(position);
		PingLunHeZanViewHolder holder ;
		// Views are looked up only for a freshly inflated row; a reused row brings its holder back
		// through the tag.
		if (convertView==null){

			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_pinglunhezan,null);
			holder = new PingLunHeZanViewHolder();
			holder.circleImageView = (CircleImageView) convertView.findViewById(R.id.tou_pinglun);
			holder.textView_name = (TextView) convertView.findViewById(R.id.name_pinglun);
			holder.textView_time = (TextView) convertView.findViewById(R.id.time);
			holder.textView_name_pinglun = (TextView) convertView.findViewById(R.id.huiFuOrZan);
			holder.context_pinglun = (TextView) convertView.findViewById(R.id.context_huiFu);
			holder.textView_title = (TextView) convertView.findViewById(R.id.title_neirong);
			holder.chaKanXiangQing = (TextView) convertView.findViewById(R.id.chaKanXiangQing);
			//初始化删除按钮
			holder.pinglun_delete = (ImageView) convertView.findViewById(R.id.pinglun_delete);
			convertView.setTag(holder);

		}else{
			holder = (PingLunHeZanViewHolder) convertView.getTag();
		}

		//下载头像图片设置
		Log.i("944", "评论赞中的头像:-->"+App.PICTURE2+listViewItemBean.getUrl_touXiang());
		String url = App. PICTURE2+listViewItemBean.getUrl_touXiang();
		// The same drawable serves as placeholder and error image, so a missing or failed avatar
		// still shows an image.
		Picasso.with(context)
				.load(url)
				//占位图
				.placeholder(R.drawable.zhanweitu)
				.error(R.drawable.zhanweitu)
				.into(holder.circleImageView);

		//设置删除某一个评论事件
		holder.pinglun_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Listeners are set anew on every bind so the captured position matches the row
				// now shown; the empty-list check makes the tap do nothing instead of calling
				// list.get.
				if (list==null||list.size()<=0){
					return;
				}else{
					Message message = new Message();
					Bundle bundle = new Bundle();
					//获取item的sid发给消息处理方
					bundle.putInt("sid",list.get(position).getReplySid());
					// what 1 marks a delete request; the id sent under the key sid is the reply's
					// own id from getReplySid, not the lecture's id.
					message.what = 1;
					message.setData(bundle);
					handler.sendMessage(message);
				}

			}
		});

		//设置评论界面头像的点击事件，跳转到对应用用户的个人主页
		holder.circleImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list==null||list.size()<=0){
					return;
				}else{
					Intent intent = new Intent(context, PersonalZhuyeActivity.class);
					Log.i("123", "关注的人的id:-->"+list.get(position).getReplyUserId());
					// The extra key is sid, but its value here is the replying user's id.
					intent.putExtra("sid",list.get(position).getReplyUserId());
					context.startActivity(intent);
				}
			}
		});
		//设置查看详情的点击事件
		holder.chaKanXiangQing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean holds the lecture id as a string, so it is parsed to int here; a
				// non-numeric value throws NumberFormatException when the link is tapped.
				int sid = Integer.parseInt(list.get(position).getSid());
				int d1AppUserSid = list.get(position).getD1AppUserSid();
				//跳转到讲座详情，传入讲座的sid
				Intent intent = new Intent(context, XiangQingActivity.class);
				// Both the lecture id and the d1AppUserSid value travel as int extras under these
				// two keys.
				intent.putExtra("sid",sid);
				intent.putExtra("d1AppUserSid",d1AppUserSid);
				context.startActivity(intent);
			}
		});

		holder.textView_name.setText(listViewItemBean.getName());
		holder.textView_time.setText(listViewItemBean.getTime());
		holder.textView_name_pinglun.setText("回复了");
		holder.context_pinglun.setText(listViewItemBean.getContext_huiFu());

		holder.textView_title.setText(listViewItemBean.getTitle_context());

		return convertView;
	}

	//内部类 用来优化listView的视图
	class PingLunHeZanViewHolder{

		/**
		 * Plain field holder that getView fills directly, unlike the holders in the other
		 * adapters, which resolve their views lazily.
		 */
		private TextView textView_name,textView_name_pinglun,textView_time;
		private TextView context_pinglun,textView_title,chaKanXiangQing;
		private CircleImageView circleImageView;

		//删除一个item
		private ImageView pinglun_delete;

	}
}
