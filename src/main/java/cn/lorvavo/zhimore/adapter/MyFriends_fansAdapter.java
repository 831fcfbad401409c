/*
 * Shows a user's fans with nickname, signature, avatar and a follow icon, using a viewHolder
 * stored in the row tag for reuse. Tapping the avatar opens PersonalZhuyeActivity with the fan's
 * id, parsed as an int. Tapping the icon starts an AddFans task that posts the fan's id and the
 * logged-in user's id to App.GUANZHULECTURER. The icon switches to the followed image at once, and
 * the server's reply is shown later as a toast from onPostExecute.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.MyFriendsBean;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyFriends_fansAdapter extends BaseAdapter{
	
	private List<MyFriendsBean> list;
	private Context context;
	private LayoutInflater inflater;
	
	
	public MyFriends_fansAdapter(Context context, List<MyFriendsBean> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.myfriends_listview_item, null);
			holder.nicheng = (TextView) convertView.findViewById(R.id.myfriends_guanzhu_nicheng);
			holder.qianming = (TextView) convertView.findViewById(R.id.myfriends_guanzhu_qianming);
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.myfriends_guanzhu_touxiang);
			holder.type = (ImageView) convertView.findViewById(R.id.myfriends_guanzhu_type); 
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		//0未关注
		if("0".equals(list.get(position).getType())){
			
			// A type of "0" shows the add-follow icon. Putting the literal first keeps a null type
			// from throwing.
			holder.type.setImageResource(R.drawable.jiaguanzhu);
			final String sid=list.get(position).getId();
			final viewHolder finalHolder=holder;
			//添加关注
			holder.type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AddFans addFans=new AddFans();
					// params[1] is the id that doInBackground sends. sid must be a decimal integer
					// or Integer.valueOf throws on click.
					addFans.execute(1,Integer.valueOf(sid));
					// The icon changes right away, before the request finishes, and nothing
					// changes it back if the server refuses.
					finalHolder.type.setImageResource(R.drawable.yiguanzhu);
				}
			});
		}else{
			
			// Any other type, null included, shows the followed icon. The click handler here is
			// the same as in the "0" branch.
			holder.type.setImageResource(R.drawable.yiguanzhu);
			final String sid=list.get(position).getId();
			final viewHolder finalHolder=holder;
			holder.type.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AddFans addFans=new AddFans();
					addFans.execute(1,Integer.valueOf(sid));
					finalHolder.type.setImageResource(R.drawable.yiguanzhu);
				}
			});
		
		}
		//设置昵称
		if(!TextUtils.isEmpty(list.get(position).getNicheng())){
			
			// An empty or null nickname is set to "" so a recycled row does not keep the previous
			// fan's name.
			holder.nicheng.setText(list.get(position).getNicheng());
		}else{
			holder.nicheng.setText("");
		}
		//设置签名
		holder.qianming.setText(list.get(position).getQianming());
		//设置头像
		Picasso.with(context).load(App.PICTURE2+list.get(position).getImage()).placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei).into(holder.touxiang);
		//点击头像跳转
		holder.touxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list!=null && list.size()>0){
					Intent intent=new Intent(context,PersonalZhuyeActivity.class);
					// The same parse is done twice, once for the log and once for the extra. A
					// non-numeric id throws on click.
					Log.i("123", "粉丝人的id:--》"+Integer.parseInt(list.get(position).getId()));
					intent.putExtra("sid", Integer.parseInt(list.get(position).getId()));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

	
	/**
	 * Runs the follow request off the main thread and reports the server's answer on the main
	 * thread.
	 */
	class AddFans extends AsyncTask<Integer, Integer, String>{

		@Override
		protected String doInBackground(Integer... params) {
			JSONObject json=new JSONObject();
			//粉丝id
			json.put("d1AppUserOtherSid", params[1]);
			//登录人id
			json.put("d1AppUserSid",MyApplication.acache.getAsString("user_sid"));
			//请求接口
			Log.e("我的粉丝加关注", App.GUANZHULECTURER+"   "+json);
			return HttpPostUtil.httpPost(App.GUANZHULECTURER,json,false);
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			// request_Judge decides whether the response can be used. When it returns false,
			// nothing further is shown here.
			Boolean bb = StringUtils.request_Judge(result, context);
			
			if(bb){
				
				JSONObject array= JSONObject.parseObject(result);
				String msg = array.getString("msg");
				// Either way the toast shows the response's "result" text. Only a msg other than
				// "ok" is also logged.
				if("ok".equals(msg)){
					String resylt2 = array.getString("result");
					Toast.makeText(context, resylt2, Toast.LENGTH_SHORT).show();
				}else{
					Log.i("123", "result:-->"+result);
					Toast.makeText(context, array.getString("result"), Toast.LENGTH_SHORT).show();
				}
				
			}
		}
	}
	
	
	public class viewHolder {
		private CircleImageView touxiang;
		private TextView nicheng;
		private TextView qianming;
		private ImageView type;
	}

}
