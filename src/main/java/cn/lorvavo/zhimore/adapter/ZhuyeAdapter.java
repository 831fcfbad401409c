/*
 * Fills a list of lectures, each row with an image, a title, a status icon and a "more" button.
 * Tapping the image or the title opens XiangQingActivity with the lecture's sid and its user sid.
 * The status icon compares the lecture's end time with the current time. "More" opens a bottom
 * dialog whose share entry runs OnekeyShare. When a share completes, a background thread posts a
 * score request for the current user.
 */
package cn.lorvavo.zhimore.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class ZhuyeAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<LectureBean> list;
	private Context context;
	private viewHolder holder;
	/**
	 * A single Dialog, made once in the constructor, is reused for every "more" tap; each
	 * showMoreDialog call replaces its content view.
	 */
	private Dialog dialog;
	
	public ZhuyeAdapter(Context context,List<LectureBean> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.dialog = new Dialog(context, R.style.transparentFrameWindowStyle);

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
		// The bean read here is used only for display; the click listeners read the list again
		// when tapped.
		LectureBean bean = list.get(position);
		if(convertView == null){
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.mycollection_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.mycollection_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.mycollection_item_title);
			holder.type = (ImageView) convertView.findViewById(R.id.mycollection_item_type);
			holder.more = (ImageView) convertView.findViewById(R.id.mycollection_item_more);
			convertView.setTag(holder);
		}else{
			holder = (viewHolder) convertView.getTag();
		}
		
		Picasso.with(context).load(App.PICTURE2+bean.getImage()).placeholder(R.drawable.zhanweitu)
		.error(R.drawable.zhanweitu).into(holder.imageView);
		
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int sid = list.get(position).getId();
				int d1AppUserSid = list.get(position).getD1AppUserSid();
				Intent intent = new Intent(context, XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			}
		});
		
		holder.title.setText(bean.getTitle());
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				int sid = list.get(position).getId();
				int d1AppUserSid = list.get(position).getD1AppUserSid();
				Intent intent = new Intent(context, XiangQingActivity.class);
				intent.putExtra("sid", sid);
				intent.putExtra("d1AppUserSid", d1AppUserSid);
				context.startActivity(intent);
			
			}
		});
		
		// endTime is in seconds and is scaled to milliseconds, so 1500000000 becomes
		// 1500000000000.
		Long endTime = bean.getEndTime()*1000L;  //结束时间
		Long systemTime = getSystemTime();  //系统时间
		int signupNum = bean.getSignupNum();  //报名人数
		int signupNumMax = bean.getSignupNumMax();  //报名人数最大值
		// If getSystemTime returns null, the icon is not set, so a recycled row keeps the icon
		// from its earlier lecture.
		if(systemTime != null){
			// A lecture whose end time equals the current time counts as ended.
			if((systemTime - endTime) >= 0){   //如果系统时间减去结束时间大于0，说明已经结束了
				holder.type.setImageResource(R.drawable.jieshu);
			}else if((systemTime - endTime) < 0){//说明还没有结束
				// Whether or not the sign-up count has reached its maximum, the row gets the same
				// baomingzhong icon.
				if(signupNum < signupNumMax){   //说明还没有报满
					holder.type.setImageResource(R.drawable.baomingzhong);
				}else{ //说明已经报满,正处于报名中
					holder.type.setImageResource(R.drawable.baomingzhong);
				}
			}
		}
		
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreDialog(position);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Formats the current time and parses it back in the same GMT+08 zone, so the zone cancels out
	 * and the result is the current epoch time with milliseconds dropped. It returns null only if
	 * parsing throws ParseException.
	 */
	static Long getSystemTime(){
		SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		String ee =dff.format(new Date()); // new Date()为获取当前系统时间
		if(ee!=null&&ee.length()>0){
			try {
				Date date = dff.parse(ee);
				return date.getTime();   //直接取出结果的时间就是系统时间
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	private void showMoreDialog(final int index) {
		// A fresh menu view is inflated on every call, and its listeners capture this call's
		// index.
		View view = LayoutInflater.from(context).inflate(R.layout.tacanyuorfabu_more, null);
		view.findViewById(R.id.tacanyu_more_fenxiang).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				showShare(index);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.tacanyu_quxiao).setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The content fills the dialog's width, and with the main_menu_animstyle window animation
		// it shows as a full-width menu.
		dialog.setContentView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.width = android.view.ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		// Applies the edited width, height and x offset to the dialog's window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}
	
	/**
	 * 分享
	 */
	private void showShare(final int position) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		// The non-empty check does not bound position, so the index must still be valid when the
		// share entry is tapped.
		if(list != null && list.size() > 0){
			list.get(position).getImage();
			String title = list.get(position).getTitle();
			String content = "已报名"+list.get(position).getSignupNum()+"人";
			final int sid = list.get(position).getId();
			oks.setTitle(title);
			// The share link is App.SHARE followed by the lecture sid; sid 42 gives App.SHARE +
			// "42". The same link is used for the title, URL and site fields.
			oks.setTitleUrl(App.SHARE+sid);
			oks.setText(title+content);
			oks.setUrl(App.SHARE+sid);
			oks.setComment("我的评论:");
			oks.setSite(context.getString(R.string.site));
			oks.setSiteUrl(App.SHARE+sid);
			  //分享结束之后开始给它分享加分
			oks.setCallback(new PlatformActionListener() {
				@Override
				public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
					// A score is requested only for a non-zero lecture sid and a non-empty cached
					// user sid; errors and cancels do nothing.
					if(sid != 0 && (MyApplication.acache.getAsString("user_sid") != null) && MyApplication.acache.getAsString("user_sid").length()>0){ //如果不为空
					 // The POST runs on its own thread instead of the callback's thread, and its
					 // reply is only logged.
					 new Thread(new Runnable() {
						 @Override
						public void run() {
									 JSONObject json = new JSONObject();
									 json.put("d2LectureSid", sid);
									 // parseInt throws NumberFormatException if the cached user
									 // sid is not numeric, which ends this thread without posting.
									 json.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
									 json.put("score", "+10");
									 json.put("scoreType", 13);
									 String str = HttpPostUtil.httpPost(App.SHARE_APP, json, false);
									 Log.i("123", "分享加分啊----》:"+str);
							}
						}).start();
					}
				}

				@Override
				public void onError(Platform platform, int action, Throwable t) {
				}

				@Override
				public void onCancel(Platform platform, int action) {
				}
			});
			oks.show(context);
		}
	}
	
	public class viewHolder{
                private  ImageView imageView;
                private ImageView type;
                private TextView title;
                private ImageView more;
	}
}
