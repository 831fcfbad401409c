/*
 * Lists schools by name, each with a badge showing whether the school is already opened or can be
 * applied for. getView reuses rows through a lazily filled MyViewHolder kept in the view tag. It
 * also writes the item being bound into the shared field bean before using it.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Xuexiao;

import java.util.List;

public class ListViewAdapter_Xuexiao extends BaseAdapter {
	private List<ListViewItemBean_Xuexiao> list;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call, so it only ever holds the item bound last.
	 */
	private ListViewItemBean_Xuexiao bean;

	public ListViewAdapter_Xuexiao(Context context, List<ListViewItemBean_Xuexiao> list) {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			bean = list.get(position);

			MyViewHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.school_listview_item, null);
					holder = new MyViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (MyViewHolder) convertView.getTag();
				}
				holder.getTextView_school().setText(bean.getName());
				
				// Both branches set the badge text, the badge background and the name's enabled
				// state. This way a recycled row never keeps the look of the school it showed
				// before. An opened school has its name disabled and the btn_shape background; any
				// other school gets btn_shape_gray and an enabled name.
				if(bean.isOpened()){
					holder.getBtn_dredge().setText("已开通");
					holder.getBtn_dredge().setBackground(context.getResources().getDrawable(R.drawable.btn_shape));
					holder.getTextView_school().setEnabled(false);
				}else{
					holder.getBtn_dredge().setText("申请开通");
					holder.getBtn_dredge().setBackground(context.getResources().getDrawable(R.drawable.btn_shape_gray));
					holder.getTextView_school().setEnabled(true);
				}
				return convertView;
			}
		
	/**
	 * Each getter finds its view on first call and then returns the cached field.
	 */
	public class MyViewHolder {

		private View root;
		private TextView textView_school;
		private TextView btn_dredge;
		
		public MyViewHolder(View root){
			this.root=root;
		}
		
		public TextView getTextView_school() {
			if(textView_school==null){
				textView_school=(TextView) root.findViewById(R.id.school_item);
			}
			return textView_school;
		}
		public TextView getBtn_dredge() {
			if(btn_dredge==null){
				btn_dredge=(TextView) root.findViewById(R.id.btn_dredge);
				
			}
			return btn_dredge;	
		}
		
	}

}
