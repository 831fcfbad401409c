/*
 * Shows other users' requests to add the current user on WeChat: each row has the requester's
 * name, their WeChat id and an agree image whose drawable follows the item's type (1 agreed, 0 not
 * yet). Tapping the name opens PersonalZhuyeActivity for the requester's sid. Tapping the image of
 * a type-0 item posts an agreement on a worker thread. The reply is stored in str_agree before a
 * message reaches the handler, which on "ok" sets the item's type to 1 and refreshes the list.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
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
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Swop;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 求船加V
public class ListViewAdapter_Swop extends BaseAdapter {

	private Context context;
	private List<ListViewItemBean_Swop> list;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it holds the holder of the most recently bound row; the
	 * worker thread reads it when it builds its message.
	 */
	private SwoHolder swoHolder;
	/**
	 * Written by the worker thread before it sends its message and read by the handler when that
	 * message arrives.
	 */
	private String str_agree;
	
	public ListViewAdapter_Swop(Context context, List<ListViewItemBean_Swop> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewItemBean_Swop bean_swop = list.get(position);
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.listveiw_item_swop, null);
			swoHolder = new SwoHolder(convertView);
			convertView.setTag(swoHolder);
		}else {
			swoHolder = (SwoHolder) convertView.getTag();
		}
		// 设置申请加我微信的用户昵称
		swoHolder.getTv_name().setText(bean_swop.getName());
		// 点击申请加我微信的用户名称跳转个人主页
		swoHolder.getTv_name().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(context,PersonalZhuyeActivity.class);
					intent.putExtra("sid", list.get(position).getPetitionerId());
					context.startActivity(intent);
				}
			}
		});
		
		// 设置申请加我微信的用户的微信
		swoHolder.getTv_wechat().setText(bean_swop.getWechat() + ")");
		
		// 同意按钮的显示
		int type = bean_swop.getType();
		// A type other than 0 or 1 sets no background, so a recycled row keeps the drawable from
		// its earlier item.
		if (type == 1) {
			swoHolder.getImg_agree().setBackgroundResource(R.drawable.yitongyi6);
		}else if (type == 0){
			swoHolder.getImg_agree().setBackgroundResource(R.drawable.tongyi6);
		}
		
		swoHolder.getImg_agree().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type is read from the list at click time, so once an item has been set to 1 its
				// image ignores further taps.
				if (list.get(position).getType() == 0) {// 同意
					Log.i("123", "2222点击了请求人id:-->"+list.get(position).getPetitionerId());
					final int d1AppUserSid = list.get(position).getPetitionerId();
					final com.alibaba.fastjson.JSONObject ob = new com.alibaba.fastjson.JSONObject();
					ob.put("systemManager", "同意");
					ob.put("d1AppUserSid", d1AppUserSid);
					// Integer.parseInt throws on the main thread if no numeric user sid is cached.
					ob.put("applicatUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
					ob.put("type", 1);
					
					new Thread(
							new Runnable() {
								
								@Override
								public void run() {
									str_agree = HttpPostUtil.httpPost(App.AGREE_WECHAT, ob, false);
									Message message = new Message();
									message.what = 1;
									// arg1 carries the position so the handler updates the right
									// list item; obj is the agree image of whichever holder
									// swoHolder points to when the request returns.
									message.arg1 = position;
									message.obj = swoHolder.getImg_agree();
									handler.sendMessage(message);
								}
							}
							).start();
				}
			}
		});
		return convertView;
	}
	/**
	 * Bound to the Looper of the thread that creates the adapter, so it can change views directly.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			Log.i("123", "str_agree:-->"+str_agree);
			switch (msg.what) {
			case 1:
				// An empty reply or any msg other than "ok" leaves the item at type 0, so the user
				// can tap again.
				if (str_agree != null && str_agree.length() > 0) {
					try {
						JSONObject json = new JSONObject(str_agree);
						String str = json.getString("msg");
						if (str.equals("ok")) {
							ImageView im = (ImageView) msg.obj;
							int position = msg.arg1;
							im.setBackgroundResource(R.drawable.yitongyi6);
							// Setting type 1 and then notifying the adapter makes getView redraw
							// every visible row from the data, so the agreed drawable ends up on
							// the row at that position.
							list.get(position).setType(1);
							ListViewAdapter_Swop.this.notifyDataSetChanged();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				break;

			default:
				break;
			}
		};
	};
	
	
	public class SwoHolder{
		private TextView tv_name;
		private TextView tv_wechat;
		private ImageView img_agree;
		private View root;
		
		/**
		 * Child views are looked up lazily on first use and cached for later binds of the same
		 * row.
		 */
		public SwoHolder(View root) {
			this.root = root;
		}
		public TextView getTv_name() {
			if (tv_name == null) {
				tv_name = (TextView) root.findViewById(R.id.tv_name);
			}
			return tv_name;
		}
		
		public TextView getTv_wechat() {
			if (tv_wechat == null) {
				tv_wechat = (TextView) root.findViewById(R.id.tv_wechat);
			}
			return tv_wechat;
		}
		
		public ImageView getImg_agree() {
			if (img_agree == null) {
				img_agree = (ImageView) root.findViewById(R.id.img_agree);
			}
			return img_agree;
		}
		
	}
}
