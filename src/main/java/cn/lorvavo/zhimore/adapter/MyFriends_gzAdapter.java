/*
 * Lists the users the current user follows and lets them unfollow one from its row. getView fills
 * each recycled row from the bean at that position and sets two click listeners. Tapping the
 * avatar opens PersonalZhuyeActivity for that user. Tapping the follow icon opens showDialog,
 * where confirming starts a CanxleFans task that posts the unfollow request. Once the server
 * answers "ok", the task removes the bean from the shared list and refreshes the list.
 */
package cn.lorvavo.zhimore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.bean.MyFriendsBean;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.custom_view.MyDialog;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.lorvavo.zhimore.utils.StringUtils;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Holds the caller's list by reference, so removing a row in CanxleFans changes the list the
 * caller passed in.
 */
public class MyFriends_gzAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyFriendsBean> list;
	private Context context;
	
	public MyFriends_gzAdapter(Context context,List<MyFriendsBean> list) {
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
		// Uses the view-holder pattern: a new row is inflated and its views are looked up once,
		// and a recycled row reuses the holder stored in its tag.
		viewHolder holder = null;
		
		if(convertView == null){
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.myfriends_listview_item, null);
			holder.nicheng = (TextView) convertView.findViewById(R.id.myfriends_guanzhu_nicheng);
			holder.qianming = (TextView) convertView.findViewById(R.id.myfriends_guanzhu_qianming);
			holder.touxiang = (CircleImageView) convertView.findViewById(R.id.myfriends_guanzhu_touxiang);
			holder.type = (ImageView) convertView.findViewById(R.id.myfriends_guanzhu_type);
			convertView.setTag(holder);
		}else{
			holder = (viewHolder) convertView.getTag();
		}
		
		// Any type other than exactly "0", including null, gets the huxiang icon.
		if("0".equals(list.get(position).getType())){  //判断是否为相互关注，如果为相互关注则该回去的值应该是1，显示的图片为“相互关注的图片”
			holder.type.setImageResource(R.drawable.yiguanzhu);
		}else{
			holder.type.setImageResource(R.drawable.huxiang);
		}
		
		final String sid = list.get(position).getId();
		final viewHolder finalHolder = holder;  //点击事件中使用的是当前行的holder
		// The listener is set again on every bind, so a recycled row's icon always acts on its
		// current position and id.
		holder.type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Integer.valueOf throws NumberFormatException if the bean's id is not a decimal
				// integer.
				showDialog(finalHolder.type, position, Integer.valueOf(sid));
			}
		});
		holder.nicheng.setText(list.get(position).getNicheng());
		holder.qianming.setText(list.get(position).getQianming());
		Picasso.with(context).load(App.PICTURE2+list.get(position).getImage())
			.placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei).into(holder.touxiang);
		holder.touxiang.setOnClickListener(new View.OnClickListener() {  //拜访头像查看他的主页
			@Override
			public void onClick(View v) {
				// The row is read again at click time, so position must still be in range if the
				// list has shrunk since binding.
				if(list != null && list.size() > 0){
					Intent intent = new Intent(context, PersonalZhuyeActivity.class);
					Log.i("123", "关注的人的id:--》"+Integer.parseInt(list.get(position).getId()));
					intent.putExtra("sid", Integer.parseInt(list.get(position).getId()));
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * The row is captured when the dialog opens, so a later change to the list cannot make the
	 * confirmed unfollow act on a different person.
	 */
	public void showDialog(final ImageView iv,final int position_end,final int sid_end){  //提示是否取消关注
		final MyDialog myDialog =new MyDialog(context);
		final MyFriendsBean row = list.get(position_end);  //打开对话框时这一行的人
		// context must be an Activity here, or this cast throws ClassCastException.
		WindowManager m = ((Activity)context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// For a 1920 by 1080 display the dialog becomes 768 pixels high and 864 pixels wide,
		// because the casts to int truncate.
		p.height = (int) (d.getHeight() * 0.40); // 高度设置为屏幕的0.4，根据实际情况调整
		p.width = (int) (d.getWidth() * 0.80); // 宽度设置为屏幕的0.8，根据实际情况调整
		myDialog.getWindow().setAttributes(p);
		myDialog.setContent("是否取消关注");
		myDialog.setOnNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
				CanxleFans appoint = new CanxleFans();
				appoint.row = row;
				// The sid travels in params[1], and the captured row tells onPostExecute what to
				// remove.
				appoint.execute(new Integer[]{position_end,sid_end});
				// The icon switches at once, before the server answers; the list changes only
				// after an "ok" reply.
				iv.setImageResource(R.drawable.jiaguanzhu);
			}
		});
		
		myDialog.setOnPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myDialog.dismiss();
			}
		});
		
		myDialog.show();
	}
	
	/**
	 * params[0] is the list index of the row when the dialog opened, and params[1] is the followed
	 * user's sid. row is that row, removed on success wherever it sits by then.
	 */
	class CanxleFans extends AsyncTask<Integer, Integer, String>{
		MyFriendsBean row;
		@Override
		protected String doInBackground(Integer... params) {
			JSONObject json = new JSONObject();
			json.put("d1AppUserOtherSid", params[1]);
			// The current user's sid comes from the app cache as a string.
			json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
			Log.e("我的粉丝取消关注", App.CancelAttention+"   "+json);
			return HttpPostUtil.httpPost(App.CancelAttention, json, false);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only a reply that request_Judge accepts is parsed; anything else leaves the list and
			// the icon as they are.
			Boolean bb = StringUtils.request_Judge(result, context);
			Log.e("我的粉丝取消关注", result);
			if(bb == true){
				String msg = JSONObject.parseObject(result).getString("msg");
				if("ok".equals(msg)){
					// An earlier unfollow may have removed a row above it meanwhile, so the row is
					// removed as itself, not by its old position.
					list.remove(row);
					MyFriends_gzAdapter.this.notifyDataSetChanged();
					Toast.makeText(context, "取消关注成功", Toast.LENGTH_SHORT).show();
				}else{
					Log.i("123", "result关注:-->"+result);
					Toast.makeText(context, "暂无此条关注信息,请刷新!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
	}
	
	public class viewHolder{
		private TextView nicheng, qianming;
		private CircleImageView touxiang;
		private ImageView type;
	}
	
}
