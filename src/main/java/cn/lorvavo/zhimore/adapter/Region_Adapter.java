package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.lorvavo.zhimore.R;

/**
 * 省份/城市列表：每行一个名称
 */
public class Region_Adapter extends BaseAdapter {
    private ArrayList<String> list;
    private LayoutInflater inflater;

    public Region_Adapter(ArrayList<String> list, Context context) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.text_listview_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text_item)).setText(list.get(position));
        return convertView;
    }
}
