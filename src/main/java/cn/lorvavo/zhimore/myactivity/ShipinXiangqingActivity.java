/*
 * Shows one video's detail page. initData fills the title, author, description, counts and cover
 * from the bean passed in the intent. onCreate then starts background threads that ask for the
 * author's profile, whether the cached user has collected the video and whether they follow the
 * author. Each worker thread stores its raw reply in a string field and posts a message code to
 * handler, which parses the reply on the main thread and updates icons, counters and the follow
 * and collect flags. Taps on follow, collect and comment check the cached user_sid before sending
 * a request, and comment pages load through VedioCommentAsyncTask into list_comment.
 */
package cn.lorvavo.zhimore.myactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.adapter.ListViewAdapter_Comment;
import cn.lorvavo.zhimore.async_task.VedioCommentAsyncTask;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Comment;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Shipin;
import cn.lorvavo.zhimore.custom_view.WholeListView;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.youku.player.VideoDefinition;
import com.youku.player.base.PlayerErrorInfo;
import com.youku.player.base.PlayerListener;
import com.youku.player.base.YoukuPlayerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShipinXiangqingActivity extends Activity {

	private TextView title,detail;
	private ImageView back,userPic;
	private WholeListView listView_pinglun_shipin;
	private ListViewAdapter_Comment adapter_comment;
	private List<ListViewItemBean_Comment> list_comment=new ArrayList<ListViewItemBean_Comment>();
	private LayoutInflater inflater;
	private EditText editText;
	private TextView tv_moreComment;
	/**
	 * Raw reply bodies that worker threads write and handler reads: str_guanzhu for message 3,
	 * str_collect for 4, str_comment for 5, str_CollectType for 6, str_CancelCollect for 7,
	 * str_ifAttention for 10 and str_Cancelguanzhu for 11. The next request of the same kind
	 * overwrites each one.
	 */
	private String str_comment,str_guanzhu,str_collect,str_Cancelguanzhu,str_CancelCollect,str_CollectType,str_ifAttention;
	private TextView collect_xiangqing,pinglun_xianging,autherName,userName;
	private String nickName;
	private LinearLayout linear_collect,linear_comment;

	private YoukuPlayerView mYoukuPlayerView;
	private ImageView img_video;
	private LinearLayout img_header;
	private ImageView img_guanzhu,img_collect;
	private String down_xiangqing;
	private String vid,imgUrl;
	private String id;
	private boolean isFromLocal=false;
	/**
	 * Page count taken from the first bean of the latest comment page. click_more stops asking
	 * once more passes it.
	 */
	private int totalPage;
	/**
	 * Index of the last comment page asked for. onCreate and message 5 set it to 1, click_more
	 * raises it, and getCommentMore lowers it again when a page comes back empty.
	 */
	private int more;
	/**
	 * Profile reply for message 1, written by the thread that onCreate starts.
	 */
	private String str_person;
	/**
	 * Author's user id from the bean. A value of 0 skips the profile and follow-state requests,
	 * and a logged-in follow tap then does nothing.
	 */
	private int d1AppUserSid;
	/**
	 * Video id from the bean, sent as d18VedioSid. A value of 0 skips the collect check, collect
	 * taps and comment loading.
	 */
	private Integer sid;


	/**
	 * Built while the activity is constructed on the main thread, so handleMessage runs there and
	 * may touch views. Requests are built with fastjson, but replies are parsed with org.json, and
	 * a reply counts as success only when its msg field equals ok.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			//视频详情发起人信息
			case 1:
				Log.i("123", "讲座发起人的信息2::-->"+str_person);
				try {
					JSONObject json_person=new JSONObject(str_person);
					// Any other msg leaves userPic and userName as they are.
					if(json_person.getString("msg").equals("ok")){
						JSONObject result_person=json_person.getJSONObject("result");
						//头像
						String imageUrl=result_person.getString("imageUrl");
						// The reply's imageUrl is a path appended to App.PICTURE2. The placeholder
						// shows while the image loads and again if loading fails.
						Picasso.with(ShipinXiangqingActivity.this).load(App.PICTURE2+imageUrl).placeholder(R.drawable.touxiangzhanwei).error(R.drawable.touxiangzhanwei).into(userPic);
						Log.i("123", "详情发起人头像:-->"+App.PICTURE2+imageUrl);
						//昵称
						String nickName=result_person.getString("nickName");
						Log.i("123", "详情发起人nickName:-->"+nickName);
						userName.setText(nickName);
						String school=result_person.getString("school");
						Log.i("123", "school 4::-->4"+school);						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//讲座关注
			case 3:
				// The follow thread posts 3 even when the request returns nothing, so a null or
				// empty reply counts as failure here. A failure leaves ifAttention unchanged, so
				// the next tap tries to follow again.
				if(str_guanzhu!=null && str_guanzhu.length()>0){
					try {
						JSONObject ob_guanzhu=new JSONObject(str_guanzhu);
						if(ob_guanzhu.getString("msg").equals("ok")){	
							ifAttention=true;
							img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
							Toast.makeText(ShipinXiangqingActivity.this, "关注成功",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(ShipinXiangqingActivity.this, "关注失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ShipinXiangqingActivity.this, "关注失败",Toast.LENGTH_SHORT).show();
				}
				break;
				//讲座收藏
			case 4:
				if(str_collect!=null && str_collect.length()>0){
					try {
						JSONObject ob_shoucang=new JSONObject(str_collect);
						if(ob_shoucang.getString("msg").equals("ok")){
							// The count is read back from the TextView that initData set, so a
							// shown 12 becomes 13. It changes only after the server answers ok.
							int num_collect=Integer.parseInt(collect_xiangqing.getText().toString());
							collect_xiangqing.setText(""+(num_collect+1));							
							img_collect.setImageResource(R.drawable.soucang1);
							// From now on a collect tap sends the cancel request.
							type_collect=true;
							Toast.makeText(ShipinXiangqingActivity.this, "收藏成功",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(ShipinXiangqingActivity.this, "收藏失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ShipinXiangqingActivity.this, "收藏失败",Toast.LENGTH_SHORT).show();
				}
				break;
				//讲座评论
			case 5:
				if (str_comment!=null && str_comment.length()>0) {
					try {
						JSONObject ob_comment=new JSONObject(str_comment);
						if(ob_comment.getString("msg").equals("ok")){
							int num_pinglun=Integer.parseInt(pinglun_xianging.getText().toString());
							pinglun_xianging.setText(""+(num_pinglun+1));
							// Reloads page 1 through getComment, which clears and refills the list
							// so the new comment appears, and starts the page counter over.
							more=1;
							getComment(sid,1);
							Toast.makeText(ShipinXiangqingActivity.this, "评论成功",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(ShipinXiangqingActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ShipinXiangqingActivity.this, "评论失败",Toast.LENGTH_SHORT).show();
				}
				break;
				//获取讲座是否收藏交互
			case 6:
				// Result of the start-up check. An ok reply marks the video as collected, so the
				// next tap cancels; any other msg marks it as not collected.
				if(str_CollectType!=null && str_CollectType.length()>0){
					try {
						JSONObject ob_collectType=new JSONObject(str_CollectType);
						if (ob_collectType.getString("msg").equals("ok")) {
							type_collect=true;
							img_collect.setImageResource(R.drawable.soucang1);
						}else {
							type_collect=false;
							img_collect.setImageResource(R.drawable.shoucang);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					type_collect=false;
					img_collect.setImageResource(R.drawable.shoucang);
				}
				break;
				//讲座取消收藏 
			case 7:
				// Mirrors message 4. On ok it clears type_collect and a shown 13 becomes 12. The
				// two failure toasts tell a non-ok msg (1) apart from an empty reply (2).
				if(str_CancelCollect!=null && str_CancelCollect.length()>0){
					try {
						JSONObject ob_Cancelcollect=new JSONObject(str_CancelCollect);
						if (ob_Cancelcollect.getString("msg").equals("ok")) {
							type_collect=false;
							int num_collect=Integer.parseInt(collect_xiangqing.getText().toString());
							collect_xiangqing.setText(""+(num_collect-1));
							img_collect.setImageResource(R.drawable.shoucang);
							Toast.makeText(ShipinXiangqingActivity.this, "取消成功",Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(ShipinXiangqingActivity.this, "操作失败1",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(ShipinXiangqingActivity.this, "操作失败2",Toast.LENGTH_SHORT).show();
				}
				break;
				//是否关注
			case 10:
				try {
					// The thread posts 10 only when the reply is non-empty, so the string is set
					// here. An ok reply means the cached user already follows the author, so the
					// next follow tap cancels.
					JSONObject ob_ifAttention=new JSONObject(str_ifAttention);
					Log.i("123", "str_ifAttention:-->"+str_ifAttention);
					if (ob_ifAttention.getString("msg").equals("ok")) {
						ifAttention=true;
						img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
					}else {
						ifAttention=false;
						img_guanzhu.setImageResource(R.drawable.guanzhu);
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
				//取消关注
			case 11:
				try {
					JSONObject ob_CancelGuanZhu=new JSONObject(str_Cancelguanzhu);
					Log.i("123", "str_Cancelguanzhu:-->"+str_Cancelguanzhu);
					// A failed cancel sets ifAttention back to true and restores the followed
					// icon.
					if (ob_CancelGuanZhu.getString("msg").equals("ok")) {
						ifAttention=false;
						img_guanzhu.setImageResource(R.drawable.guanzhu);
					}else {
						ifAttention=true;
						img_guanzhu.setImageResource(R.drawable.yiguanzhu2);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipin_xiang_qing);

		// The intent must carry a serializable bean under the key bean. initView has to run before
		// initData, which writes into the views it looks up. The requests below read the sid and
		// d1AppUserSid that initData sets.
		ListViewItemBean_Shipin bean=(ListViewItemBean_Shipin) this.getIntent().getSerializableExtra("bean");
		initView();
		initData(bean);
		more=1;
		// The profile is fetched even when no user is logged in. An empty reply is dropped without
		// posting 1.
		if(d1AppUserSid!=0){
			new Thread(new Runnable() {				
				@Override
				public void run() {
					com.alibaba.fastjson.JSONObject ob=new com.alibaba.fastjson.JSONObject();
					ob.put("sid", d1AppUserSid);
					str_person = HttpPostUtil.httpPost(App.GetPersonalInfo, ob,false);
					if(str_person!=null && str_person.length()>0){
						handler.sendEmptyMessage(1);
					}
				}
			}).start();
		}
		//获取讲座是否收藏
		if(sid!=0 && MyApplication.acache.getAsString("user_sid")!=null && MyApplication.acache.getAsString("user_sid").length()>0){
			new Thread(new Runnable() {		
				@Override
				public void run() {
					com.alibaba.fastjson.JSONObject json_collectType=new com.alibaba.fastjson.JSONObject();
					json_collectType.put("d18VedioSid", sid);
					// The cached user id is parsed to an int for this request and the follow check below.
					// The follow, collect and comment requests send the cached string unchanged.
					json_collectType.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
					// With no reply, nothing is posted: img_collect is not updated and
					// type_collect stays false.
					str_CollectType = HttpPostUtil.httpPost(App.COLLECTYPE, json_collectType,false);
					if (str_CollectType!=null && str_CollectType.length()>0) {
						handler.sendEmptyMessage(6);
					}
				}
			}).start();
		}
		//讲座是否关注
		if(d1AppUserSid!=0 && MyApplication.acache.getAsString("user_sid")!=null && MyApplication.acache.getAsString("user_sid").length()>0){
			new Thread(new Runnable() {				
				@Override
				public void run() {
					com.alibaba.fastjson.JSONObject json_ifAttention=new com.alibaba.fastjson.JSONObject();
					json_ifAttention.put("d1AppUserOtherSid", d1AppUserSid);
					json_ifAttention.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));	
					// Same pattern for the follow state. With no reply there is no message 10, and
					// ifAttention stays null, which judge_guanzhu treats as not followed.
					str_ifAttention = HttpPostUtil.httpPost(App.IFGUANZHU,json_ifAttention, false);
					if (str_ifAttention!=null && str_ifAttention.length()>0){
						handler.sendEmptyMessage(10);
					}
				}
			}).start();
		}
		//视频播放器的初始化1
		shipin_play();
		//获取第一页评论
		getComment(sid,1);
	}
	//点击查看更多时调用此条方法
	public void click_more(View view){
		// Does nothing until the first page has filled the list, so a video with no comments never
		// asks for page 2.
		if(list_comment!=null && list_comment.size()>0){
			// The counter rises before the comparison. With totalPage 3, starting from 1, clicks
			// load pages 2 and 3, and the third click (more = 4) only shows the toast. A page that
			// doesn't come puts it back, so the next click asks for that page again.
			more++;
			if (more>totalPage) {
				Toast.makeText(this, "评论已加载完!", Toast.LENGTH_SHORT).show();
			}else {
				getCommentMore(sid, more);
			}
		}
	}
	//请求返回数据的方法
	private void getCommentMore(int d2LectureSid ,int pageIndex){
		// Appends a later page to list_comment without clearing it. Because the callback captures
		// pageIndex, an empty reply can reset more to the page before the one that failed.
		if (d2LectureSid!=0) {
			new VedioCommentAsyncTask(new VedioCommentAsyncTask.CommentCallBack() {

				@Override
				public void getData(List<ListViewItemBean_Comment> beanList) {
					if (beanList!=null && beanList.size()>0) {
						// totalPage is refreshed from every page, so a count that grows on the
						// server lets more pages through.
						totalPage=beanList.get(0).getTotalPage();
						list_comment.addAll(beanList);
						//刷新listview
						adapter_comment.notifyDataSetChanged();
					}else {
						more=pageIndex-1;
						Toast.makeText(ShipinXiangqingActivity.this, "!!!!!!", Toast.LENGTH_SHORT).show();
					}
				}
			}).execute(d2LectureSid,pageIndex);
		}
	}
	//请求返回数据 
	public void getComment(int d2LectureSid,int pageIndex){
		// Loads one page and replaces the whole list with it. It is used for page 1 at start-up
		// and after a comment is posted. An empty or null page shows the no-comments label and
		// empties the list.
		if (d2LectureSid!=0) {
			new VedioCommentAsyncTask(new VedioCommentAsyncTask.CommentCallBack() {
				@Override
				public void getData(List<ListViewItemBean_Comment> beanList) {
					if (beanList!=null && beanList.size()>0) {
						tv_moreComment.setText("查看更多评论");
						list_comment.clear();
						totalPage=beanList.get(0).getTotalPage();
						list_comment.addAll(beanList);
						Log.i("123", "list_comment:-->"+list_comment.size());
						//刷新listview
						adapter_comment.notifyDataSetChanged();

					}else{
						tv_moreComment.setText("暂无评论");
						Log.i("123", "beanList == null");
						list_comment.clear();
						//刷新listview
						adapter_comment.notifyDataSetChanged();
					}
				}
			}).execute(d2LectureSid,pageIndex);
		}
	}
	/**
	 * Only prepares the player: it binds the activity, asks for HD and installs MyPlayerListener.
	 * Playback starts later, in autoplayvideo, using the vid that initData derived.
	 */
	public void shipin_play(){
		mYoukuPlayerView.attachActivity(this);
		mYoukuPlayerView.setPreferVideoDefinition(VideoDefinition.VIDEO_HD);
		//播放状态监听器
		mYoukuPlayerView.setPlayerListener(new MyPlayerListener());	
		Log.e("liyh", "play");
	}
	/**
	 * Looks up every view and wires the taps. The adapter is given list_comment, and the comment
	 * callbacks change that list in place and then call notifyDataSetChanged.
	 */
	public void initView(){
		inflater=LayoutInflater.from(this);
		back=(ImageView) findViewById(R.id.shipin_xiangqing_title_back);
		back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title=(TextView) findViewById(R.id.title_xiangqiang);
		autherName=(TextView) findViewById(R.id.shipin_xiangqing_autherName);
		detail=(TextView) findViewById(R.id.shipin_xiangqing_detail);
		userName=(TextView) findViewById(R.id.userName);
		pinglun_xianging=(TextView) findViewById(R.id.pinglun_xianging);
		collect_xiangqing=(TextView) findViewById(R.id.collect_xiangqing);
		img_collect=(ImageView) findViewById(R.id.img_collect);
		linear_comment=(LinearLayout) findViewById(R.id.linear_comment);
		linear_collect=(LinearLayout) findViewById(R.id.linear_collect);
		img_guanzhu=(ImageView) findViewById(R.id.img_guanzhu);
		tv_moreComment=(TextView) findViewById(R.id.tv_moreComment);
		listView_pinglun_shipin=(WholeListView) findViewById(R.id.listView_pinglun_shipin);
		//刷新listview
		adapter_comment=new ListViewAdapter_Comment(this, list_comment);
		listView_pinglun_shipin.setAdapter(adapter_comment);
		//给点击事件赋值
		linear_comment.setOnClickListener(new mOnClickListener());
		linear_collect.setOnClickListener(new mOnClickListener());
		img_guanzhu.setOnClickListener(new mOnClickListener());
		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.full_holder);
		img_video=(ImageView) findViewById(R.id.img_video);
		img_video.setOnClickListener(new mOnClickListener());
		userPic=(ImageView) findViewById(R.id.user_pic);
		img_header=(LinearLayout) findViewById(R.id.img_header);		
		//视频控件设置隐藏		
		mYoukuPlayerView.setVisibility(View.GONE);
		img_header.setVisibility(View.VISIBLE);
	}
	public void initData(ListViewItemBean_Shipin bean){
		//顶上标题
		title.setText(bean.getTitle_Shipin());
		//发起人信息
		autherName.setText(bean.getDr_Shipin());
		//讲座简介
		detail.setText(""+bean.getMemo());
		sid=bean.getSid_Shipin();
		d1AppUserSid=bean.getAuther_Shipin();
		//收藏数
		collect_xiangqing.setText(""+bean.getFavs_Shipin());
		//所有评论数
		pinglun_xianging.setText(""+bean.getCommentCount_Shipin());
		//imgHeader背景
		ImageView imageView=new ImageView(ShipinXiangqingActivity.this);		
		// This ImageView is never added to the layout. It serves only as a Picasso target, so its
		// drawable can become the header background.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);		
		Picasso.with(ShipinXiangqingActivity.this).load(App.PICTURE2+bean.getImagePath_Shipin()).placeholder(R.drawable.zhanweitu).error(R.drawable.zhanweitu).into(imageView, new Callback() {
			@Override
			public void onSuccess() {
				// The cover is in the ImageView only now; until then the header shows the placeholder.
				img_header.setBackground(imageView.getDrawable());
			}

			@Override
			public void onError() {
			}
		});
		// Set right after into() returns, so the header shows whatever the ImageView holds at that
		// moment until onSuccess replaces it.
		img_header.setBackground(imageView.getDrawable());
		//vid		

		if(bean.getCommonUrl_Shipin().endsWith("=")){
			// vid drops the first 30 characters of the common URL; when the URL ends in '=', vid
			// also stops before the first '='. For a 40-character URL without '=', vid is
			// characters 30 to 39. The URL needs at least 30 characters, and its first '=' must
			// not come before index 30.
			vid=bean.getCommonUrl_Shipin().substring(30, bean.getCommonUrl_Shipin().indexOf("="));
		}else {
			vid=bean.getCommonUrl_Shipin().substring(30, bean.getCommonUrl_Shipin().length());
		}
	}
	//讲座关注切换
	private Boolean ifAttention;
	/**
	 * Chooses between follow and cancel from ifAttention, where null counts as not followed. Both
	 * tests read the same value, which only handler changes later, so one tap sends at most one
	 * request. Without a cached user_sid, the user is sent to RegisterActivity instead.
	 */
	public void judge_guanzhu(){
		if(!"".equals(MyApplication.acache.getAsString("user_sid"))&& MyApplication.acache.getAsString("user_sid")!=null){
			//关注
			if (d1AppUserSid!=0 && !Boolean.TRUE.equals(ifAttention)){
				new Thread(new Runnable() {					
					@Override
					public void run() {
						com.alibaba.fastjson.JSONObject obGuanZhu=new com.alibaba.fastjson.JSONObject();
						obGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
						obGuanZhu.put("d1AppUserOtherSid", d1AppUserSid);
						str_guanzhu = HttpPostUtil.httpPost(App.GUANZHULECTURER, obGuanZhu, false);
						// Posted even for a null reply; message 3 turns that into the failure
						// toast.
						handler.sendEmptyMessage(3);
					}
				}).start();
			}
			//取消关注
			if(d1AppUserSid!=0 && Boolean.TRUE.equals(ifAttention)){
				new Thread(new Runnable() {				
					@Override
					public void run() {
						com.alibaba.fastjson.JSONObject ob_CancelGuanZhu=new com.alibaba.fastjson.JSONObject();
						ob_CancelGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
						ob_CancelGuanZhu.put("d1AppUserOtherSid", d1AppUserSid);
						str_Cancelguanzhu = HttpPostUtil.httpPost(App.CancelAttention, ob_CancelGuanZhu, false);
						if (str_Cancelguanzhu!=null && str_Cancelguanzhu.length()>0){
							handler.sendEmptyMessage(11);
						}
					}
				}).start();
			}
		}else {
			Toast.makeText(ShipinXiangqingActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents = new Intent(ShipinXiangqingActivity.this,RegisterActivity.class);
			startActivity(intents);
		}	
	}
	//判断收藏
	private boolean type_collect=false;
	/**
	 * The login test matches judge_guanzhu. type_collect, set by message 6 at start-up and by
	 * messages 4 and 7, chooses between cancel and collect. When sid is 0, a logged-in tap does
	 * nothing.
	 */
	public void jude_shoucang(){
		if("".equals(MyApplication.acache.getAsString("user_sid")) || MyApplication.acache.getAsString("user_sid")==null ){
		Toast.makeText(ShipinXiangqingActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
		Intent intents = new Intent(ShipinXiangqingActivity.this,RegisterActivity.class);
		startActivity(intents);
		}
		else {
			if(sid!=0){
				if(type_collect){
					new Thread(new Runnable() {			
						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonCancelCollect=new com.alibaba.fastjson.JSONObject();
							jsonCancelCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							jsonCancelCollect.put("d18VedioSid", sid);
							str_CancelCollect = HttpPostUtil.httpPost(App.CANCELCOLLECTlECTURE, jsonCancelCollect, false);
							// Posted even without a reply; message 7 then shows its second failure
							// toast.
							handler.sendEmptyMessage(7);
						}
					}).start();
				}else {//收藏
					new Thread(new Runnable() {						
						@Override
						public void run() {
							com.alibaba.fastjson.JSONObject jsonCollect=new com.alibaba.fastjson.JSONObject();
							jsonCollect.put("d18VedioSid", sid);
							// Asks for the video's collection count to go up by 1 and ignores
							// the reply. Only the collect reply below decides the toast, icon and
							// counter.
							jsonCollect.put("collectionNum", 1);
							//收藏数加1
							HttpPostUtil.httpPost(App.UPDATA_NUM, jsonCollect, false);
							com.alibaba.fastjson.JSONObject obCollect=new com.alibaba.fastjson.JSONObject();
							obCollect.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
							obCollect.put("d18VedioSid", sid);
							str_collect = HttpPostUtil.httpPost(App.COLLECTlECTURE, obCollect, false);
							handler.sendEmptyMessage(4);
						}
					}).start();
				}
			}
		}
	}
	//判断是否评论
	private com.alibaba.fastjson.JSONObject json;
	/**
	 * Opens a new dialog on every tap. editText is pointed at that dialog's field, which the 发布
	 * handler reads.
	 */
	public void jude_pinglun(){
		if("".equals(MyApplication.acache.getAsString("user_sid")) || MyApplication.acache.getAsString("user_sid")==null){
			Toast.makeText(ShipinXiangqingActivity.this, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents = new Intent(ShipinXiangqingActivity.this,RegisterActivity.class);
			startActivity(intents);
		}else {
			//有个输入评论的框
			View v=inflater.inflate(R.layout.redcomment, null);
			editText=(EditText) v.findViewById(R.id.rcedit);
			AlertDialog builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT).setView(v).
					//取消评论
					setNegativeButton("取消", new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).
					//确认评论
					setPositiveButton("发布",new DialogInterface.OnClickListener() {						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog closes on either button, so empty text only shows a
							// toast, and the user must tap comment again to retry.
							if(editText.getText().toString().length()!=0){
								//评论内容不为空	
								json=new com.alibaba.fastjson.JSONObject();
								json.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
								json.put("reviewContent", editText.getText().toString());
								json.put("d18VedioSid", sid);							
								json.put("signUpUserId", d1AppUserSid);
								new Thread(){
									public void run() {
										str_comment = HttpPostUtil.httpPost(App.FACOMMENT, json,false);		
										// Posted even without a reply, which message 5 treats as
										// failure. On ok, message 5 raises the comment count and
										// reloads page 1.
										handler.sendEmptyMessage(5);
									};
								}.start();

							}else {								
								Toast.makeText(ShipinXiangqingActivity.this, "请输入评论内容",Toast.LENGTH_SHORT).show();
							}						
						}
					}).create();
			builder.show();
		}
	}
	/**
	 * Plays the vid that initData derived. It is called only from the img_video tap, after the
	 * player has been made visible.
	 */
	private void autoplayvideo(){
		mYoukuPlayerView.playYoukuVideo(vid);
	}
	/**
	 * Shared click handler for the four views wired in initView. Any other id falls to default and
	 * does nothing.
	 */
	public class mOnClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.img_video:
				img_header.setVisibility(View.GONE);
				mYoukuPlayerView.setVisibility(View.VISIBLE);
				autoplayvideo();
				break;
			case R.id.img_guanzhu:
				judge_guanzhu();
				break;
			case R.id.linear_comment:
				jude_pinglun();
				break;
			case R.id.linear_collect:
				jude_shoucang();
				break;
			default:
				break;
			}
		}		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// These three overrides pass pause, resume and destroy to the player view, each after the
		// activity's own super call.
		mYoukuPlayerView.onPause();
		Log.e("liyh", "player onPause");
	}

	@Override
	protected void onResume() {

		super.onResume();
		mYoukuPlayerView.onResume();
		Log.e("liyh", "player onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mYoukuPlayerView.onDestroy();
		Log.e("liyh", "player onDestroy");
	}

	@Override
	public void onBackPressed() {
		// A full-screen player takes the back press to return to the small view; otherwise the
		// activity handles it as usual.
		if (mYoukuPlayerView.isFullScreen())
			mYoukuPlayerView.goSmallScreen();
		else
			super.onBackPressed();
	}

	/**
	 * Each override only calls the base PlayerListener, so player events change nothing on this
	 * page.
	 */
	private class MyPlayerListener extends PlayerListener {
		@Override
		public void onComplete() {
			super.onComplete();
		}
		@Override
		public void onError(int errorType, PlayerErrorInfo errorInfo) {
			super.onError(errorType, errorInfo);
		}
		@Override
		public void OnCurrentPositionChanged(int msec) {
			super.OnCurrentPositionChanged(msec);
		}
		@Override
		public void onVideoNeedPassword(int callback) {
			super.onVideoNeedPassword(callback);
		}

	}
}
