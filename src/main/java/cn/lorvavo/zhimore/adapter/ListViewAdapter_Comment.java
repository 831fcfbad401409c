/*
 * Binds a list of comment beans to rows showing avatar, name, time, school, like and reply counts,
 * text and a nested list of replies, and lets a logged-in user like, unlike or reply to a comment.
 * Click listeners set in getView call judge_dianZan or judge_pinglun. These post a JSON request on
 * a new thread, store the raw response string in a field, then send a Message whose what picks the
 * action and whose arg1 carries the row position. The handler parses that stored string and, when
 * msg is "ok", updates the bean, the isZan and isZanImg maps and the views through
 * notifyDataSetChanged.
 */
package cn.lorvavo.zhimore.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Comment;
import cn.lorvavo.zhimore.bean.ListViewItemBean_ReplyComment;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter_Comment extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference, so the handler's edits to like and reply counts also show in the caller's
	 * list.
	 */
	private List<ListViewItemBean_Comment> list; //评论
	/**
	 * Reassigned to the current row's replies on each getView call.
	 */
	private List<ListViewItemBean_ReplyComment> list_reply; //评论的评论
	/**
	 * Position to liked state: getView fills it from the bean, the handler flips it on success,
	 * and judge_dianZan reads it to choose between the unlike and like requests.
	 */
	public HashMap<Integer, Boolean> isZan = new HashMap<Integer, Boolean>();
	/**
	 * Position to the like icon last bound for that row in getView, so the handler can swap its
	 * image directly.
	 */
	public HashMap<Integer, ImageView> isZanImg = new HashMap<Integer,ImageView>();
	/**
	 * Raw response bodies written by the background threads just before they send their message,
	 * and parsed by the handler for what 2 and 1.
	 */
	private String str_DianZan;
	private String str_cancelDianZan;
	private String str_ZanType;
	/**
	 * Raw response to a reply request, parsed by the handler for what 5.
	 */
	private String str_comment;
	/**
	 * Input field of the most recently opened reply dialog; the reply handler reads its text again
	 * to build the local reply bean.
	 */
	private EditText editText;
	/**
	 * Reply request body, built by the dialog's positive button and read by the posting thread.
	 */
	private com.alibaba.fastjson.JSONObject json;
	private int d15ReviewSid;
	private ImageView img_Zan;
	
	/**
	 * Built with the no-argument constructor, so messages run on the looper of the thread that
	 * creates the adapter, away from the network threads.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Row position set by the posting thread.
			int i = msg.arg1;
			switch (msg.what) {
			case 1: //取消赞
				// A null or empty body shows a failure toast, a body whose msg is not "ok" shows
				// another, and unparsable JSON only prints the stack trace; the same pattern holds
				// in cases 2 and 5.
				if(null != str_cancelDianZan && str_cancelDianZan.length() > 0){
					try {
						JSONObject jsonObject_cancel = new JSONObject(str_cancelDianZan);
						String flag = jsonObject_cancel.getString("msg");
						if(flag.equals("ok")){
							isZan.put(i, false);
							isZanImg.get(i).setImageResource(R.drawable.dianzan);
							//修改bean数据
							list.get(i).setZanType(false);
							//喜欢-1
							list.get(i).setLikeNum(list.get(i).getLikeNum() - 1);
							// Redraws so the like count shows the decrement, e.g. 5 becomes 4.
							notifyDataSetChanged();
							Toast.makeText(context, "取消赞", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "操作赞失败!", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "操作赞失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2: //赞
				if(null != str_DianZan && str_DianZan.length() > 0){
					try {
						JSONObject jsonObject_dianzan = new JSONObject(str_DianZan);
						String str_dianzan = jsonObject_dianzan.getString("msg");
						if(str_dianzan.equals("ok")){ //赞成功后
							isZanImg.get(i).setImageResource(R.drawable.dianzan1);
							//修改bean数据
							list.get(i).setZanType(true);
							//喜欢+1
							list.get(i).setLikeNum(list.get(i).getLikeNum()+1);
							isZan.put(i, true);
							notifyDataSetChanged();
							Toast.makeText(context, "赞成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "赞失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case 5://评论
				// On success the reply count rises by one and a reply bean is appended locally,
				// built from the comment author's name, the cached nickName and the text still in
				// editText, so the nested list shows it without a reload.
				if(null != str_comment && str_comment.length() > 0){
					Log.i("123", "str_comment:-->"+str_comment);
					try {
						JSONObject jsonObject = new JSONObject(str_comment);
						String flag = jsonObject.getString("msg");
						//{ msg: "ok" }
						if(flag.equals("ok")){
							//评人数+1
							list.get(i).setReplyNum(list.get(i).getReplyNum()+1);
							//添加评论数据
							ListViewItemBean_ReplyComment replyCommentbean2 = new ListViewItemBean_ReplyComment(list.get(i).getName(),MyApplication.acache.getAsString("nickName"),editText.getText().toString());
							// The cached user_sid must be a decimal integer string for parseInt.
							replyCommentbean2.setSid(Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
							list.get(i).getList_reply().add(replyCommentbean2);
							notifyDataSetChanged();
							Toast.makeText(context, "评论成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "评论失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(context, "评论失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}; 
	};
	
	public ListViewAdapter_Comment(Context context,List<ListViewItemBean_Comment> list){
		this.context = context;
		this.list = list;
		isZanImg = new HashMap<Integer,ImageView>();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		final ListViewItemBean_Comment bean = list.get(position);
		MyViewHolder holder;
		// New rows are inflated and tagged with a holder; recycled rows reuse that holder, whose
		// getters cache each findViewById result.
		if(view == null){
			view = LayoutInflater.from(context).inflate(R.layout.listview_item_pinglun,null);
			holder = new MyViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (MyViewHolder)view.getTag();
		}
		//头像
		Picasso.with(context).load(App.PICTURE2 + bean.getImg_tou()).placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei).into(holder.getCircleImageView());
		Log.i("123", "评论中的头像: "+App.PICTURE2 + bean.getImg_tou());
		//点击头像跳转到个人主页
		holder.getCircleImageView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != list && list.size() > 0){
					Intent intent = new Intent(context,PersonalZhuyeActivity.class);
					// Opens the profile of the user given by getD1AppUserReplySid for the clicked
					// row.
					intent.putExtra("sid", list.get(position).getD1AppUserReplySid());
					context.startActivity(intent);
				}
			}
		});
		holder.getName().setText(bean.getName());
		long createTime_Long = bean.getCreateTime();
		SimpleDateFormat simpleDateFormat_start = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// createTime holds seconds: appending "000" to its decimal text multiplies it by 1000 to
		// give milliseconds, e.g. 1500000000 becomes 1500000000000.
		Date create_time = new Date(Long.valueOf(createTime_Long + "000"));
		String createTime = simpleDateFormat_start.format(create_time);
		holder.getCreateTime().setText(createTime);
		holder.getSchool().setText(bean.getSchool());
		holder.getDianzan_num().setText(""+bean.getLikeNum());
		holder.getPingLun_people().setText(""+bean.getReplyNum());
		holder.getComment_content().setText(""+bean.getReviewContent());
		//评论的评论
		list_reply = bean.getList_reply();
		// A new nested adapter is built on each bind; rows without replies hide the nested
		// ListView so a recycled row shows none.
		if(null != list_reply && list_reply.size() > 0){
			holder.getListView_reply().setVisibility(View.VISIBLE);
			ListViewAdapter_ReplyComment adapter_replyComment = new ListViewAdapter_ReplyComment(context,list_reply);
			holder.getListView_reply().setAdapter(adapter_replyComment);
		}else{
			holder.getListView_reply().setVisibility(View.GONE);
		}
		//点击赞
		holder.getDianzan_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows whose review sid is 0 ignore like and reply clicks.
				if(list.get(position).getD15ReviewSid() != 0){
					judge_dianZan(position);
				}
			}
		});
		//点击评论
		holder.getComment_ll().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(list.get(position).getD15ReviewSid() != 0){
					judge_pinglun(position);
				}
			}
		});
		//赞类型
		img_Zan = holder.getDianzan_icon();
		isZanImg.put(position, img_Zan);
		if(bean.isZanType()){
			isZan.put(position, true);
			img_Zan.setImageResource(R.drawable.dianzan1);
		}else{
			isZan.put(position, false);
			img_Zan.setImageResource(R.drawable.dianzan);
		}
		return view;
	}
	
	/**
	 * A null or empty cached user_sid opens RegisterActivity instead. Otherwise the like state in
	 * isZan picks the unlike request (what 1) or the like request (what 2), each run on its own
	 * thread.
	 */
	private void judge_dianZan(final int position) {
		//判断用户是否登陆
		String user_sid = MyApplication.acache.getAsString("user_sid");
		if("".equals(user_sid) || null == user_sid){
			Toast.makeText(context, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents = new Intent(context,RegisterActivity.class);
			context.startActivity(intents);
		}else{
			if(list.get(position).getD15ReviewSid() != 0){
				if(isZan.get(position)){
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonCancelZan = new com.alibaba.fastjson.JSONObject();
							jsonCancelZan.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							jsonCancelZan.put("d15ReviewSid", list.get(position).getD15ReviewSid());
							// The response is stored in the field before sendMessage, so the
							// handler reads this call's result.
							str_cancelDianZan = HttpPostUtil.httpPost(App.CANCEL_ZAN_COMMENT,jsonCancelZan, false);
							//取消赞请求完成后
							Message mes = new Message();
							mes.arg1 = position;
							mes.what = 1;
							handler.sendMessage(mes);
						}
					}).start();
				}else{
					//进行赞
					//{
					//"d1AppUserSid": App user SID,
					//"d15ReviewSid": 赞评论SID
					//}
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonZan = new com.alibaba.fastjson.JSONObject();
							jsonZan.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							jsonZan.put("d15ReviewSid", list.get(position).getD15ReviewSid());
							// The same order as the unlike branch, with the like endpoint and
							// message 2.
							str_DianZan = HttpPostUtil.httpPost(App.ZAN_COMMENT, jsonZan, false);
							//赞请求完成后
							Message mes = new Message();
							mes.arg1 = position;
							mes.what = 2;
							handler.sendMessage(mes);
						}
					}).start();
				}
			}
		}
	}
	
	//评论
	private void judge_pinglun(final int position) {
		//判断用户是否登陆
		String user_sid = MyApplication.acache.getAsString("user_sid");
		// Same login check as judge_dianZan; when logged in, a dialog from redcomment2 is shown
		// and its 回复 button posts the reply.
		if("".equals(user_sid) || null == user_sid){
			Toast.makeText(context, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents = new Intent(context,RegisterActivity.class);
			context.startActivity(intents);
		}else{
			//显示自定义dialog
			View v = LayoutInflater.from(context).inflate(R.layout.redcomment2, null);
			editText = (EditText) v.findViewById(R.id.rcedit);
			AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT).setView(v).
				setNegativeButton("取消", new DialogInterface.OnClickListener() {
				// Does nothing beyond the dialog's default dismiss.
				public void onClick(DialogInterface dialogInterface, int which) {
				}
			}).setPositiveButton("回复", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialogInterface, int which) {
					// Empty text shows a toast and sends nothing; otherwise the body carries
					// lecture sid, sign-up user id, current user, text, review sid and the
					// replied-to user sid.
					if(editText.getText().toString().length() != 0){
						json = new com.alibaba.fastjson.JSONObject();
						json.put("d2LectureSid", list.get(position).getD2LectureSid());
						json.put("signUpUserId", list.get(position).getSignUpUserId());
						json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
						json.put("reviewContent", editText.getText().toString());
						json.put("d15ReviewSid", list.get(position).getD15ReviewSid());
						json.put("d1AppUserReplySid", list.get(position).getD1AppUserReplySid());
						new Thread(){
							public void run() {
								// The result of App.FACOMMENT goes into str_comment before message
								// 5, carrying the position, is sent.
								str_comment = HttpPostUtil.httpPost(App.FACOMMENT, json, false);
								//回复评论请求完成后
								Message msg = new Message();
								msg.what = 5;
								msg.arg1 = position;
								handler.sendMessage(msg);
							};
						}.start();
					}else{
						Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show();
					}
				}
			}).create();
			dialog.show();
		}
	}
	
	/**
	 * 布局优化
	 */
	public class MyViewHolder{
		/**
		 * Row root; each getter resolves its view by id on first call and reuses the cached field
		 * afterwards.
		 */
		private View root;
		private TextView createTime;
		private ImageView circleImage;
		private TextView name;
		private TextView school;
		private TextView dianzan_num; //赞人数
		private TextView pinglun_people; //评人数
		private ImageView dianzan_icon; //赞图标
		/**
		 * Holds the comment text view, found by id neirong_pinglun.
		 */
		private TextView comment_num; //评论内容
		private LinearLayout dianzan_ll; //赞按钮
		private LinearLayout comment_ll; //评论
		private ListView listView_reply; //评论的评论
		public MyViewHolder(View root) {
			this.root = root;
		}
		//评论内容
		public TextView getComment_content(){
			if(null == comment_num){
				comment_num = (TextView)root.findViewById(R.id.neirong_pinglun);
			}
			return comment_num;
		}
		//评人数
		public TextView getPingLun_people(){
			if(null == pinglun_people){
				pinglun_people = (TextView)root.findViewById(R.id.pinglun_people);
			}
			return pinglun_people; 
		}
		//头像
		public ImageView getCircleImageView(){
			if(null == circleImage){
				circleImage = (ImageView)root.findViewById(R.id.tou_comment);
			}
			return circleImage; 
		}
		//赞图标
		public ImageView getDianzan_icon(){
			if(null == dianzan_icon){
				dianzan_icon = (ImageView)root.findViewById(R.id.dianzan_icon);
			}
			return dianzan_icon;
		}
		//赞按钮
		public LinearLayout getDianzan_ll(){
			if(null == dianzan_ll){
				dianzan_ll = (LinearLayout)root.findViewById(R.id.dianzan_ll);
			}
			return dianzan_ll; 
		}
		//评论
		public LinearLayout getComment_ll(){
			if(null == comment_ll){
				comment_ll = (LinearLayout)root.findViewById(R.id.comment_ll);
			}
			return comment_ll;
		}
		//评论的评论
		public ListView getListView_reply(){
			if(null == listView_reply){
				// The nested reply list has id ll1.
				listView_reply = (ListView)root.findViewById(R.id.ll1);
			}
			return listView_reply;
		}
		//名字
		public TextView getName(){
			if(null == name){
				name = (TextView)root.findViewById(R.id.name_comment);
			}
			return name;
		}
		//发文时间
		public TextView getCreateTime(){
			if(null == createTime){
				createTime = (TextView)root.findViewById(R.id.tv_createTime);
			}
			return createTime;
		}
		//赞人数
		public TextView getDianzan_num(){
			if(null == dianzan_num){
				dianzan_num = (TextView)root.findViewById(R.id.dianzan_people);
			}
			return dianzan_num; 
		}
		//学校
		public TextView getSchool(){
			if(null == school){
				school = (TextView)root.findViewById(R.id.tv_school);
			}
			return school; 
		}
	}

}
