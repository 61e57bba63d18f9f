/*
 * Draws each connection type as a plain centred TextView at least 60 dp tall, reusing a recycled
 * view when one is given. The selected index is fixed at construction, so showing a different
 * selection needs a new adapter.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsatec.ykds.ctrl.model.AllConType;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

/**
 * 连接方式表格，每项显示名称；选中项（-1 为无）高亮
 */
public class DriverAdpater extends BaseAdapter {

	private final Context context;
	private final List<AllConType.Contype> list;
	private final int selected;

	public DriverAdpater(Context context, List<AllConType.Contype> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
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
		// A recycled view is expected to be one of the TextViews made here.
		TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
		tv.setGravity(Gravity.CENTER);
		tv.setMinHeight(Utility.dip2px(context, 60));
		// The colours are set on every call, because a recycled view may have been the selected
		// one.
		tv.setTextColor(position == selected ? Color.WHITE : Color.BLACK);
		tv.setBackgroundColor(position == selected ? 0xFF2E7DD7 : 0xFFE8E8E8);
		tv.setText(list.get(position).getName());
		return tv;
	}
}
