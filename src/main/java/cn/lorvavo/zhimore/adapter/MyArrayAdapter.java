/*
 * ArrayAdapter fills each text_item view from text_listview_item with the string's text and reads
 * the caller's list directly, so changes to it appear after notifyDataSetChanged.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

import cn.lorvavo.zhimore.R;

/**
 * 搜索历史列表：每行一条搜索词，直接显示调用者传入的集合
 */
public class MyArrayAdapter extends ArrayAdapter<String> {

    public MyArrayAdapter(Context context, List<String> list) {
        super(context, R.layout.text_listview_item, R.id.text_item, list);
    }
}
