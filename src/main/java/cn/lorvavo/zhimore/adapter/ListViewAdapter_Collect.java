/*
 * Shows a user's collected lectures, one row each with a cover image, a title, a status badge and
 * a "more" button. Tapping the image or the title opens XiangQingActivity with the lecture's ids.
 * "More" opens one bottom dialog shared by every row, with share, cancel-collect and close
 * actions. Cancel-collect posts on a worker thread and hands the row and the reply to the handler,
 * which removes the row from the same list object the caller passed in and refreshes the view.
 * Sharing goes through OnekeyShare, and only a completed share posts a score request on another
 * thread.
 */
package cn.lorvavo.zhimore.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.XiangQingActivity;
import cn.lorvavo.zhimore.bean.LectureBean;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter_Collect extends BaseAdapter {
	
	/**
	 * Must be an Activity, because showMoreDialog casts it to Activity to read the screen height.
	 */
	private Context context;
	private List<LectureBean> list;
	private LayoutInflater inflater;
	/**
	 * Reused across getView calls; the click listeners capture the position, not this field.
	 */
	private viewHolder holder;
	/**
	 * One dialog for all rows; showMoreDialog swaps in a fresh content view each time it opens.
	 */
	private Dialog dialog;
	
	public ListViewAdapter_Collect(Context context, List<LectureBean> list) {
		this.context=context;
		this.list=list;
		inflater=LayoutInflater.from(context);
		dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
	}
	@Override
	public int getCount() {
		// A null list is shown as an empty one.
		return list==null?0:list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Ids are positions, so after a removal every later row's id shifts down by one.
		return position;
		}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView ==null){
			holder=new viewHolder();
			// A recycled convertView skips this inflation and reuses the views found here through
			// the tag.
			convertView=inflater.inflate(R.layout.mycollection_item, null);
			holder.imageView=(ImageView) convertView.findViewById(R.id.mycollection_item_image);
			holder.title=(TextView) convertView.findViewById(R.id.mycollection_item_title);
			holder.type=(ImageView) convertView.findViewById(R.id.mycollection_item_type);
			holder.more=(ImageView) convertView.findViewById(R.id.mycollection_item_more);
			convertView.setTag(holder);
		}else {
			holder=(viewHolder) convertView.getTag();
		}
		
		// The URL is the App.PICTURE2 prefix followed by the bean's image path; zhanweitu shows
		// while loading and on failure.
		Picasso.with(context)
		.load(App.PICTURE2+list.get(position).getImage())
		.placeholder(R.drawable.zhanweitu)//设置图片未加载出来的时候的默认图片
		.error(R.drawable.zhanweitu)
		.into(holder.imageView);
		
		// New listeners are set on every getView, so a recycled view never keeps the listener of
		// its previous position.
		holder.imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int sid=list.get(position).getId();
				int d1AppUserSid=list.get(position).getD1AppUserSid();
				Intent i=new Intent(context,XiangQingActivity.class);
				i.putExtra("sid",sid);
				i.putExtra("d1AppUserSid",d1AppUserSid);
				context.startActivity(i);
		}
		});
		
		holder.title.setText(list.get(position).getTitle());
		
		holder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int sid=list.get(position).getId();
				int d1AppUserSid=list.get(position).getD1AppUserSid();
				Intent i=new Intent(context,XiangQingActivity.class);
				i.putExtra("sid",sid);
				i.putExtra("d1AppUserSid",d1AppUserSid);
				context.startActivity(i);
				
			}
		});
		
		//测试用
		Log.i("123", "list.get(position).getTitle():-->"+list.get(position).getTitle());
		
		//获得活动结束时间转换为Long:10位需*1000转换为13位
		Long endTime=list.get(position).getEndTime()*1000L;
		// When getSystemTime returns null, the badge is left untouched, so a recycled row keeps
		// its old image.
		Long systemTime=getSystemTime();
		int signupNum=list.get(position).getSignupNum();
		int signupNumMax=list.get(position).getSignupNumMax();
		if(systemTime!=null){
			// The lecture counts as ended once now is at or past the end time. For example,
			// endTime 1500 s gives 1,500,000 ms, and any now of 1,500,000 ms or more shows jieshu.
			if(systemTime-endTime>=0){
				holder.type.setImageResource(R.drawable.jieshu);
			}else if(systemTime-endTime<0){
				// Before the end time, both branches show baomingzhong, whatever the signup count.
				if(signupNum<signupNumMax){
					holder.type.setImageResource(R.drawable.baomingzhong);
				}else {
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
		
		//测试用
		Log.i("123", "convertView:-->"+(systemTime-endTime));
		
		return convertView;
	}
	
	public class viewHolder {
		private ImageView imageView;
		private TextView title;
		private ImageView type;
		private ImageView more;
	}
	
	//更多弹出框
	private void showMoreDialog(final int index) {
		// The row is captured when the dialog opens, so a later cancel acts on this lecture even
		// if positions shift.
		final LectureBean row=list.get(index);  //打开弹出框时这一行的讲座
		View view = inflater.inflate(R.layout.mycollection_more, null);
		view.findViewById(R.id.mycollection_more_fenxiang).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// showShare reads the row at index again when this is tapped.
				showShare(index);
				dialog.dismiss();
			}
		});
		view.findViewById(R.id.more_quxiao_mycollection).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Thread(new Runnable() {	
					@Override
					public void run() {
					//请求取消收藏
					com.alibaba.fastjson.JSONObject json_cancel=new com.alibaba.fastjson.JSONObject();
					json_cancel.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
					json_cancel.put("d2LectureSid", row.getId());
					// The row and this request's reply travel in the Message, so neither another
					// tap's reply nor a row removed meanwhile can change what this one removes.
					//通过Message将这一行发送到Handler中，用于从list集合中移除对应的对象
				    Message message=new Message();
				    // httpPost blocks this worker thread, and its reply, possibly null, rides in
				    // slot 1 next to the row in slot 0.
				    message.obj=new Object[]{row, HttpPostUtil.httpPost(App.CANCEL_COLLECT, json_cancel, false)};
					// Must match the case 1 branch in handleMessage, which ignores every other
					// value.
					message.what = 1;
					handler.sendMessage(message);
					}
				}).start();
			}
		});
		view.findViewById(R.id.mycollection_quxiao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// The layout parameters make the dialog content fill the width and take only the height it
		// needs.
		dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Window window = dialog.getWindow(); 
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes(); 
		wl.x = 0;
		// A y equal to the screen height pushes the window to the bottom edge.
		wl.y = ((Activity) context).getWindowManager().getDefaultDisplay().getHeight(); //以屏幕高度为y，使对话框位于底部
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT; //设置宽度全屏
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
		// Applies the edited attributes to the dialog window before it is shown.
		dialog.onWindowAttributesChanged(wl);
		dialog.show();
	}
	
	//Handler处理在ListView中的取消收藏操作
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			   Object[] reply=(Object[]) msg.obj;
			   switch (msg.what) {
				case 1:	  
					String str_cancelCollect=(String) reply[1];
					// A null or empty reply counts as a failure: the user sees a failure toast and
					// the dialog closes.
					if(str_cancelCollect!=null&&str_cancelCollect.length()>0){
						try {
							JSONObject json_cancel=new JSONObject(str_cancelCollect);
							// A reply without "msg" throws JSONException; it is only printed, so
							// no toast appears and the dialog stays open.
							String msg_cancel=json_cancel.getString("msg");
							if(msg_cancel.equals("ok")){
								// Removes the row itself, wherever it sits by now.
								list.remove(reply[0]);
								// Redraws the rows, whose positions and ids now shift after the
								// removal.
								notifyDataSetChanged();
								Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}else {
								Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
								dialog.dismiss();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else {
						Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}
				break;	
			   }
	    }
    };
    
	//分享并上传服务器加分
	private void showShare(final int position) {
	       OnekeyShare oks = new OnekeyShare();
	       //关闭sso授权
	       oks.disableSSOWhenAuthorize();
	       
	       // An empty list shows no share UI at all, even though the dialog was opened from a row.
	       if(list!=null&&list.size()>0){
			list.get(position).getImage();
			//标题
			String title=list.get(position).getTitle();
			//内容
			String content="已报名"+list.get(position).getSignupNum()+"人";
			//讲座sid
			final int sid=list.get(position).getId();
			
		        // title标题
		        oks.setTitle(title);
		        // titleUrl是标题的网络链接
		        oks.setTitleUrl(App.SHARE+sid);
		        // text是分享文本
		        oks.setText(title+content);
		        // url是分享链接
		        oks.setUrl(App.SHARE+sid);
		        // comment是我对这条分享的评论
		        oks.setComment("我的评论:");
		        // site是分享此内容的网站名称
		        oks.setSite(context.getString(R.string.site));
		        // siteUrl是分享此内容的网站地址
		        oks.setSiteUrl(App.SHARE+sid);
		      //分享加分接口: 分享完成后才加分
		        oks.setCallback(new PlatformActionListener() {
		        	@Override
		        	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		        		// Score is awarded only for a nonzero sid and a non-empty cached user_sid;
		        		// a failed or cancelled share awards nothing.
		        		if(sid!=0&&MyApplication.acache.getAsString("user_sid")!=null&&MyApplication.acache.getAsString("user_sid").length()>0){
		        			new Thread(new Runnable() {		
		        				@Override
		        				public void run() {
		        					com.alibaba.fastjson.JSONObject json=new com.alibaba.fastjson.JSONObject();
		        					json.put("d2LectureSid",sid);
		        					// The cached user_sid is sent here as an integer; a
		        					// non-numeric value throws NumberFormatException on this
		        					// thread.
		        					json.put("d1AppUserSid",Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
		        					json.put("score","+10");
		        					json.put("scoreType", 13);
		        					// The reply is only logged; nothing in the UI reflects the
		        					// score result.
		        					String str=HttpPostUtil.httpPost(App.SHARE_APP, json, false);
		        					Log.i("123", "分享加分啊----》:"+str);
		        				}
		        			}).start();
		        		}
		        	}

		        	// Errors and cancellations are ignored.
		        	@Override
		        	public void onError(Platform platform, int action, Throwable t) {
		        	}

		        	@Override
		        	public void onCancel(Platform platform, int action) {
		        	}
		        });
		        // 启动分享GUI
		        oks.show(context);
			}
	}
	
	//获取本机当前时间（按东八区格式化）并转换为Long
	static Long getSystemTime(){
		  // Formats the current instant as GMT+08 text and parses it back with the same zone,
		  // which gives epoch milliseconds with the sub-second part dropped; 12:00:00.750 comes
		  // back as the value for 12:00:00.000.
		  SimpleDateFormat dff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		  dff.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		  String ee=dff.format(new Date());
		  if(ee!=null&&ee.length()>0){
			  try {
				Date date=dff.parse(ee);
				// The return is null only if the round-trip parse fails.
				return date.getTime();
			   } catch (ParseException e) {
				e.printStackTrace();
			   } 
			  }
		  return null;
	}
	
	
}
