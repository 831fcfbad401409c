/*
 * Shows each DowloadBean as a row of jifen_listview_item holding its time, its number and a title
 * text chosen from its score type. Views are recycled: the holder with the three TextViews is
 * filled once when a row is inflated and is read back from the view's tag on later binds.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.DowloadBean;

import java.util.List;

public class JiFenAdapter extends BaseAdapter {
	private List<DowloadBean> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This one holder field is shared by all rows and overwritten on every getView call, so it
	 * only points at the row currently being bound.
	 */
	private viewHolder holder;

	public JiFenAdapter(Context context, List<DowloadBean> list) {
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

		// Child views are looked up eagerly here rather than through lazy getters, so every tag
		// carries a fully filled holder before any text is set.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = inflater.inflate(R.layout.jifen_listview_item, null);
			holder.time = (TextView) convertView.findViewById(R.id.jifen_item_xiazai_time);
			holder.number = (TextView) convertView.findViewById(R.id.jifen_item_xiazai_number);
			holder.title = (TextView) convertView.findViewById(R.id.jifen_item_title);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		holder.time.setText(list.get(position).getTime());
		holder.number.setText(list.get(position).getNumber());

		// 按积分类型显示说明文字
		switch (list.get(position).getScoreType()) {
		// Score types 1 to 15 each map to a fixed label. Any other value clears the label.
		case 1:
			holder.title.setText("新用户注册");
			break;
		case 2:
			holder.title.setText("手机号码验证");
			break;
		case 3:
			holder.title.setText("个人学校信息实名认证");
			break;
		case 4:
			holder.title.setText("分享APP下载信息");
			break;
		case 5:
			holder.title.setText("成功邀请好友注册");
			break;
		case 6:
			holder.title.setText("用户每日登陆");
			break;
		case 7:
			holder.title.setText("发布新的讲座信息（app无法发布讲座）");
			break;
		case 8:
			holder.title.setText("讲座获得收藏");
			break;
		case 9:
			holder.title.setText("讲座<" + list.get(position).getTitle()
					+ ">信息被转发分享");
			break;
		case 10:
			holder.title.setText("讲座<" + list.get(position).getTitle() + ">讲义被下载");
			break;
		// Types 11 and 12 fall back to a label without the angle-bracketed title when the title is
		// null or empty. For example, an empty title gives 收藏讲座 instead of 收藏讲座<>.
		case 11:
			if (list.get(position).getTitle() == null
					|| list.get(position).getTitle().length() <= 0) {
				holder.title.setText("收藏讲座");
			} else {

				holder.title.setText("收藏讲座<" + list.get(position).getTitle() + ">");
			}
			break;
		case 12:
			if (list.get(position).getTitle() == null
					|| list.get(position).getTitle().length() <= 0) {
				holder.title.setText("讲座  " + "评论留言");
			} else {

				holder.title.setText("讲座<" + list.get(position).getTitle()
						+ ">评论留言");
			}
			break;
		case 13:
			holder.title.setText("转发分享讲座<" + list.get(position).getTitle()
					+ ">信息");
			break;
		case 14:
			holder.title.setText("下载讲义<" + list.get(position).getTitle() + ">");
			break;

		case 15:
			holder.title.setText("好友微信号码交换申请");
			break;

		// Clearing the text matters because the row may be recycled. Without it, an unknown type
		// would keep the label of the previous row shown in this view.
		default:
			holder.title.setText("");
			break;
		}

		return convertView;
	}

	/**
	 * This is a plain field holder with no getters; the outer adapter assigns and reads its fields
	 * directly.
	 */
	public class viewHolder {
		private TextView title;
		private TextView number;

		private TextView time;

	}

}
