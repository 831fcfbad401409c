/*
 * Binds each agreement entry to a row showing the other user's nickname, WeChat id and the time
 * formatted to the minute. Rows are recycled through a ViewHolder kept in the view's tag, so the
 * three view lookups happen only when a row is inflated.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.lorvavo.zhimore.R;
import cn.lorvavo.zhimore.bean.ListViewItemBean_Agree;

// 同意我加微信的人
public class ListViewAdapter_Agree extends BaseAdapter {
    private List<ListViewItemBean_Agree> list;
    private LayoutInflater inflater;

    public ListViewAdapter_Agree(Context context, List<ListViewItemBean_Agree> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of failing.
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
        ViewHolder holder;
        // Only a fresh inflation builds a holder; a recycled view already carries one in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_agree, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_wechat = (TextView) convertView.findViewById(R.id.tv_wechat);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_agree_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ListViewItemBean_Agree bean = list.get(position);
        // 同意我的用户昵称
        holder.tv_name.setText(bean.getName());
        holder.tv_wechat.setText("微信：" + bean.getWechat());
        // createTime 是秒
        holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(bean.getCreateTime() * 1000L)));
        return convertView;
    }

    private static class ViewHolder {
        TextView tv_name, tv_wechat, tv_time;
    }
}
