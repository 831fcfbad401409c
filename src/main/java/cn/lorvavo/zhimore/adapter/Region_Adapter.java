/*
 * Only reorders the arguments, passing the list and context straight to MyArrayAdapter with no
 * added behaviour.
 */
package cn.lorvavo.zhimore.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 省份/城市列表：每行一个名称，与搜索历史同一种列表
 */
public class Region_Adapter extends MyArrayAdapter {

    public Region_Adapter(ArrayList<String> list, Context context) {
        super(context, list);
    }
}
