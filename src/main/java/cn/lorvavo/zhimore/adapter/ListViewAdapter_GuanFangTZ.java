/*
 * Fills each row of a list with an official notice's creation time and text, read from the bean at
 * that row's position. getView reuses a row view when the list hands one back, so each row view
 * keeps its two TextView lookups in a holder stored as its tag. A null or empty list shows no
 * rows.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.ListViewItemBean_GuanFTZhi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ListViewAdapter_GuanFangTZ extends BaseAdapter {

	private List<ListViewItemBean_GuanFTZhi> list;
	private Context context;
	private LayoutInflater inflater;
	private GuanFangTZHolder guanFangHolder;

	public ListViewAdapter_GuanFangTZ(Context context,
			List<ListViewItemBean_GuanFTZhi> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows nothing instead of failing on
		// list.size().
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItemBean_GuanFTZhi bean_guanFTZhi = list.get(position);
		// A null convertView means there is no recycled row to reuse, so a new one is inflated and
		// its holder attached as the tag; otherwise that tag gives back the holder made when the
		// view was first built.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item_guanfang, null);
			guanFangHolder = new GuanFangTZHolder(convertView);
			convertView.setTag(guanFangHolder);
		} else {
			guanFangHolder = (GuanFangTZHolder) convertView.getTag();
		}
		long createTime_Long = bean_guanFTZhi.getCreateTime();

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		// The stored time is scaled to milliseconds by appending three zeros as text before Date
		// reads it, so 1500000000 becomes 1500000000000.
		Date d1 = new Date(Long.valueOf(createTime_Long + "000"));
		String createTime = simpleDateFormat.format(d1);

		guanFangHolder.getTime_guanfang().setText(createTime);
		guanFangHolder.getContext_guanfang().setText(
				bean_guanFTZhi.getOfficialInform());

		return convertView;
	}

	/**
	 * Holder for one row view: each getter looks its TextView up on the first call and then keeps
	 * returning the same object, so repeated getView calls on a recycled view skip findViewById.
	 */
	public class GuanFangTZHolder {
		private View root;
		private TextView time_guanfang;
		private TextView context_guanfang;

		public GuanFangTZHolder(View root) {
			this.root = root;
		}

		public TextView getTime_guanfang() {
			if (time_guanfang == null) {
				time_guanfang = (TextView) root
						.findViewById(R.id.time_guanfang);
			}
			return time_guanfang;
		}

		public TextView getContext_guanfang() {
			if (context_guanfang == null) {
				context_guanfang = (TextView) root
						.findViewById(R.id.context_guanfang);
			}
			return context_guanfang;
		}
	}

}
