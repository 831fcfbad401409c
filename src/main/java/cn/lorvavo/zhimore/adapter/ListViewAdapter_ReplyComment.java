/*
 * Binds ListViewItemBean_ReplyComment entries to listview_item_replycomment rows showing the
 * commenter's name, the replier's name and the comment text. Row views are cached in MyViewHolder,
 * which finds each child on first use and is kept as the row's tag. Tapping the replier's name
 * opens PersonalZhuyeActivity with the entry's sid.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.ListViewItemBean_ReplyComment;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;

import java.util.List;

public class ListViewAdapter_ReplyComment extends BaseAdapter {

	private Context context;
	private List<ListViewItemBean_ReplyComment> list;

	public ListViewAdapter_ReplyComment(Context context,List<ListViewItemBean_ReplyComment> list){
		this.context = context;
		this.list = list;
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
		ListViewItemBean_ReplyComment itemBean = list.get(position);
		MyViewHolder holder = null;
		// Only a new row gets a fresh holder; reused rows carry theirs in the tag, so findViewById
		// runs at most once per child per row.
		if (convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_replycomment,null);
			holder = new MyViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (MyViewHolder) convertView.getTag();
		}

		//设置当前评论者的名字
		holder.getName_Comment().setText(itemBean.getName_Comment());
		//设置当回复者的名字
		holder.getname_Reply().setText(itemBean.getName_Reply());
		//设置名字的点击事件，点击后跳转到个人主页界面
		holder.getname_Reply().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is reattached on each bind so it uses the current position; with an
				// empty list the tap does nothing.
				if (list==null||list.size()<=0){
					return;
				}else{
					//传入sid，跳转到个人主页界面
					Intent intent = new Intent(context,PersonalZhuyeActivity.class);
					intent.putExtra("sid",list.get(position).getSid());
					context.startActivity(intent);
				}
			}
		});
		//设置评论的内容
		holder.getReviewContent().setText(itemBean.getReviewContent());

		return convertView;
	}


	//内部类 用来优化ListView
	public class MyViewHolder{

		private TextView name_Comment ;//评论者的名字
		private View root ;
		private TextView name_Reply ;//回复者的名字
		private TextView reviewContent;

		/**
		 * Keeps only the root view; each getter finds its child on the first call and caches it.
		 */
		public MyViewHolder(View root){
			this.root = root;
		}

		//获取评论者名字的控件
		public TextView getName_Comment(){
			if (name_Comment==null){
				name_Comment = (TextView) root.findViewById(R.id.tv_commenterName);
			}
			return name_Comment ;
		}

		//获取回复者名字的控件
		public TextView getname_Reply(){
			if (name_Reply==null){
				name_Reply = (TextView) root.findViewById(R.id.tv_replyName);
			}
			return name_Reply ;
		}

		//获取回复/评论内容控件
		public TextView getReviewContent(){
			if (reviewContent==null){
				reviewContent = (TextView) root.findViewById(R.id.tv_reply_comment);
			}
			return reviewContent ;
		}

	}
}
