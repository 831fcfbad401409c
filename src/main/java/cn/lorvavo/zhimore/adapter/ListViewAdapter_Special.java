/*
 * Fills list rows that each show two people from one SpecialBean: an avatar, a nickname, a lecture
 * count and a follow label. Tapping an avatar opens PersonalZhuyeActivity for that person's sid.
 * Tapping a follow label runs judge_guanzhu, which posts a follow request on a worker thread. Each
 * bind also starts a worker thread per person that asks whether the cached user already follows
 * them. Both kinds of reply come back through the one handler field as an Object[] of label and
 * reply text, and the handler updates the labels there.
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
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.activity.MyApplication;
import cn.lorvavo.zhimore.activity.RegisterActivity;
import cn.lorvavo.zhimore.bean.SpecialBean;
import cn.lorvavo.zhimore.custom_view.CircleImageView;
import cn.lorvavo.zhimore.myactivity.PersonalZhuyeActivity;
import cn.lorvavo.zhimore.utils.App;
import cn.lorvavo.zhimore.utils.HttpPostUtil;

import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter_Special extends BaseAdapter {

	private Context context;
	private List<SpecialBean> list;
	/**
	 * Hold the outcome of the latest status reply for a first or second person, from whichever
	 * row's reply arrived last, since they are adapter fields shared by every row.
	 */
	private Boolean isGuanZhu1, isGuanZhu2;
	private String str_comment;
	private com.alibaba.fastjson.JSONObject json;

	public ListViewAdapter_Special(Context context, List<SpecialBean> list) {
		this.context = context;
		this.list = list;

	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of throwing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change whenever items move.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so that the click listeners and worker threads made below can capture it; all of
		// them are installed again on every bind, so they refer to this row's current bean.
		final SpecialBean bean = list.get(position);
		SpecialHolder holder;
		// A new row is inflated only when there is no recycled view, and its holder rides along as
		// the view's tag, so recycled rows reuse the child views the holder already looked up.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.specific_item_guanzhu, null);
			holder = new SpecialHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SpecialHolder) convertView.getTag();
		}

		// 第一个船头像的处理
		Picasso.with(context).load(App.PICTURE2 + bean.getImageUrl())
				.placeholder(R.drawable.touxiangzhanwei)
				.error(R.drawable.touxiangzhanwei).into(holder.getSpec_icon());
		// The click reads list.get(position) when it fires rather than the captured bean, so it
		// opens whatever item sits at that position then; the size check only guards an emptied
		// list.
		holder.getSpec_icon().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(context,PersonalZhuyeActivity.class);
					intent.putExtra("sid", list.get(position).getSid());
					Log.i("6666", "list.get(position).getSid():-->" + list.get(position).getSid());
					context.startActivity(intent);
				}
			}
		});

		// 第一个昵称的处理
		holder.getSpec_title().setText(bean.getNickName());

		// 第一个船课程数提示
		holder.getSpec_count().setText(bean.getCount() + "场讲座");

		// 第一个船“+关注”
		final TextView jiaGunZhu = holder.getJiaGunZhu();
		// The tag is the person's sid, boxed to an Integer; the status handler compares it with
		// the reply's arg1 to tell whether the label still belongs to that person.
		jiaGunZhu.setTag(bean.getSid());
		jiaGunZhu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Index 1 makes judge_guanzhu use getSid(); index 2 below uses getSid2().
				judge_guanzhu(1, jiaGunZhu, bean);
			}
		});

		// 第二个船头像的处理
		Picasso.with(context).load(App.PICTURE2 + bean.getImageUrl2())
				.placeholder(R.drawable.touxiangzhanwei)
				.error(R.drawable.touxiangzhanwei).into(holder.getSpec_icon2());
		holder.getSpec_icon2().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (list != null && list.size() > 0) {
					Intent intent = new Intent(context,PersonalZhuyeActivity.class);
					intent.putExtra("sid", list.get(position).getSid2());
					context.startActivity(intent);
				}
			}
		});

		// 第二个昵称的处理
		holder.getSpec_title2().setText(bean.getNickName2());

		// 第二个船课程数提示
		holder.getSpec_count2().setText(bean.getCount2() + "场讲座");

		// 第二个船“+关注”
		final TextView jiaGunZhu2 = holder.getJiaGunZhu2();
		jiaGunZhu2.setTag(bean.getSid2());
		jiaGunZhu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				judge_guanzhu(2, jiaGunZhu2, bean);
			}
		});

		// 判断状态设置“+关注”和“已关注”
		// 判断第一个船的状态
		if (bean.getSid() != 0 && MyApplication.acache.getAsString("user_sid") != null && MyApplication.acache.getAsString("user_sid").length() > 0) {
			// The request runs off the main thread. The label and this request's reply travel in
			// msg.obj and the person's sid in arg1, so the handler can update the view on its own
			// thread if the label still shows that person. what=2 is used for the first person and
			// 3 for the second.
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The request names the viewed person as d1AppUserOtherSid and the cached user
					// as d1AppUserSid; Integer.parseInt throws on this worker thread if the cached
					// sid is not a number.
					int lectureSid = bean.getSid();
					com.alibaba.fastjson.JSONObject json_ifAttention = new com.alibaba.fastjson.JSONObject();
					json_ifAttention.put("d1AppUserOtherSid", lectureSid);
					json_ifAttention.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
					String str_ifAttention = HttpPostUtil.httpPost(App.IFGUANZHU,
							json_ifAttention, false);
					// A null or empty reply sends nothing, so the label keeps whatever text it
					// already had.
					if (str_ifAttention != null && str_ifAttention.length() > 0) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = lectureSid;
						msg.obj = new Object[]{jiaGunZhu, str_ifAttention};
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
		// 判断第二个船的状态
		if (bean.getSid2() != 0 && MyApplication.acache.getAsString("user_sid") != null && MyApplication.acache.getAsString("user_sid").length() > 0) {
			// Same status query as above for the second person, answered with what=3 against the
			// second label.
			new Thread(new Runnable() {

				@Override
				public void run() {
					int lectureSid2 = bean.getSid2();
					com.alibaba.fastjson.JSONObject json_ifAttention = new com.alibaba.fastjson.JSONObject();
					json_ifAttention.put("d1AppUserOtherSid", lectureSid2);
					json_ifAttention.put("d1AppUserSid", Integer.parseInt(MyApplication.acache.getAsString("user_sid")));
					String str_ifAttention2 = HttpPostUtil.httpPost(App.IFGUANZHU,
							json_ifAttention, false);
					if (str_ifAttention2 != null && str_ifAttention2.length() > 0) {
						Message msg = new Message();
						msg.what = 3;
						msg.arg1 = lectureSid2;
						msg.obj = new Object[]{jiaGunZhu2, str_ifAttention2};
						handler.sendMessage(msg);
					}
				}
			}).start();
		}

		// Returns before any status request has answered; the labels change later when the handler
		// runs.
		return convertView;
	}

	// 判断单击的是哪个船的头像“+关注”
	private void judge_guanzhu(final int lectureIndex, final TextView tv, final SpecialBean bean) {
		if (!"".equals(MyApplication.acache.getAsString("user_sid")) && MyApplication.acache.getAsString("user_sid") != null) {
			if (lectureIndex == 1 && bean.getSid() != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						com.alibaba.fastjson.JSONObject obGuanZhu = new com.alibaba.fastjson.JSONObject();
						// The cached sid goes into this body as the stored string, whereas the
						// status request parses it to an int.
						obGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
						obGuanZhu.put("d1AppUserOtherSid", bean.getSid());
						String str_guanzhu = HttpPostUtil.httpPost(App.GUANZHULECTURER, obGuanZhu, false);
						// Unlike the status requests, the message is sent even when the reply is
						// null or empty, so the handler can show its failure toast.
						Message msg = new Message();
						msg.what = 1;
						msg.obj = new Object[]{tv, str_guanzhu};
						handler.sendMessage(msg);
					}
				}).start();
			}
			if (lectureIndex == 2 && bean.getSid2() != 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						com.alibaba.fastjson.JSONObject obGuanZhu = new com.alibaba.fastjson.JSONObject();
						obGuanZhu.put("d1AppUserSid", MyApplication.acache.getAsString("user_sid"));
						obGuanZhu.put("d1AppUserOtherSid", bean.getSid2());
						String str_guanzhu = HttpPostUtil.httpPost(App.GUANZHULECTURER, obGuanZhu, false);
						Message msg = new Message();
						msg.what = 1;
						msg.obj = new Object[]{tv, str_guanzhu};
						handler.sendMessage(msg);
					}
				}).start();
			}
		}else {
			Toast.makeText(context, "你还未登录，请登录", Toast.LENGTH_SHORT).show();
			Intent intents = new Intent(context,RegisterActivity.class);
			context.startActivity(intents);
		}

	}

	/**
	 * Created without a Looper argument, so it is bound to the Looper of the thread that builds
	 * the adapter; handleMessage runs there, which is what lets it change views and show toasts.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The label and the reply of the request made for it.
			Object[] reply = (Object[]) msg.obj;
			switch (msg.what) {
			// Follow result: msg "ok" turns the label into "已关注" and toasts success; any other msg
			// toasts the server's "result" text; a null or empty reply toasts failure. A missing
			// key throws JSONException, which is printed and leaves the label unchanged.
			case 1:
				String str_guanzhu = (String) reply[1];
				if (str_guanzhu != null && str_guanzhu.length() > 0) {
					try {
						JSONObject ob_guanzhu = new JSONObject(str_guanzhu);
						String str = ob_guanzhu.getString("msg");
						if (str.equals("ok")) {
							TextView tv_1 = (TextView) reply[0];
							tv_1.setText("已关注");
							tv_1.setTextColor(context.getResources().getColor(R.color.selectButtomText));
							Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
						}else {
							String result = ob_guanzhu.getString("result");
							Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else {
					Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
				}

				break;
			// A status reply with msg "ok" means the user already follows this person. Anything
			// else resets the label to "+ 关注". A reply for a person the label no longer shows
			// (the row was bound again meanwhile) is dropped.
			case 2:// 判断第一个课程的关注状态
				// Example: a row bound for sid 12 sends arg1 12; if the row is recycled and tagged
				// 30 before the reply arrives, Integer 12 does not equal tag 30 and the reply is
				// ignored.
				if (!Integer.valueOf(msg.arg1).equals(((TextView) reply[0]).getTag())) {
					break;
				}
				try {
					// reply[1] is never null here, because the worker only sends non-empty replies
					// for what 2 and 3.
					JSONObject jsonStr = new JSONObject((String) reply[1]);
					String str = jsonStr.getString("msg");
					if (str.equals("ok")) {
						isGuanZhu1 = true;
						TextView tv_1 = (TextView) reply[0];
						tv_1.setText("已关注");
						tv_1.setTextColor(context.getResources().getColor(R.color.textcolor_m));
					} else {
						isGuanZhu1 = false;
						TextView tv_1 = (TextView) reply[0];
						tv_1.setText("+ 关注");
						tv_1.setTextColor(context.getResources().getColor(R.color.colorBackGround));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 3:// 判断第二个课程的关注状态
				// Same staleness check for the second label, which the bind tagged with getSid2().
				if (!Integer.valueOf(msg.arg1).equals(((TextView) reply[0]).getTag())) {
					break;
				}
				try {
					JSONObject jsonStr = new JSONObject((String) reply[1]);
					String str = jsonStr.getString("msg");
					if (str.equals("ok")) {
						isGuanZhu2 = true;
						TextView tv_2 = (TextView) reply[0];
						tv_2.setText("已关注");
						tv_2.setTextColor(context.getResources().getColor(R.color.textcolor_m));
					} else {
						isGuanZhu2 = false;
						TextView tv_2 = (TextView) reply[0];
						tv_2.setText("+ 关注");
						tv_2.setTextColor(context.getResources().getColor(R.color.colorBackGround));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		}
	};

	// 对控件进行优化
	class SpecialHolder {

		/**
		 * The inflated row; each getter looks its child up by id on the first call and keeps it,
		 * so each lookup runs at most once per inflated row.
		 */
		private View spec_root;
		private CircleImageView spec_icon;
		private CircleImageView spec_icon2;
		private TextView jiaGunZhu;
		private TextView jiaGunZhu2;
		private TextView spec_title;
		private TextView spec_count;
		private TextView spec_title2;
		private TextView spec_count2;

		public SpecialHolder(View spec_root) {
			this.spec_root = spec_root;
		}

		public CircleImageView getSpec_icon() {
			if (spec_icon == null) {
				spec_icon = (CircleImageView) spec_root
						.findViewById(R.id.spec_icon);
			}

			return spec_icon;
		}

		public TextView getJiaGunZhu() {
			if (jiaGunZhu == null) {
				jiaGunZhu = (TextView) spec_root.findViewById(R.id.jiaGunZhu);
			}

			return jiaGunZhu;
		}

		public TextView getJiaGunZhu2() {
			if (jiaGunZhu2 == null) {
				jiaGunZhu2 = (TextView) spec_root.findViewById(R.id.jiaGunZhu2);
			}

			return jiaGunZhu2;
		}

		public TextView getSpec_title() {
			if (spec_title == null) {
				spec_title = (TextView) spec_root.findViewById(R.id.spec_title);
			}
			return spec_title;
		}

		public TextView getSpec_count() {
			if (spec_count == null) {
				spec_count = (TextView) spec_root.findViewById(R.id.spec_count);
			}

			return spec_count;
		}

		public CircleImageView getSpec_icon2() {
			if (spec_icon2 == null) {
				spec_icon2 = (CircleImageView) spec_root
						.findViewById(R.id.spec_icon2);
			}

			return spec_icon2;
		}

		public TextView getSpec_title2() {
			if (spec_title2 == null) {
				spec_title2 = (TextView) spec_root
						.findViewById(R.id.spec_title2);
			}

			return spec_title2;
		}

		public TextView getSpec_count2() {
			if (spec_count2 == null) {
				spec_count2 = (TextView) spec_root.findViewById(R.id.spec_count2);
			}

			return spec_count2;
		}
	}

}
