/*
 * Backs a list view with a List. getView inflates the row layout only when it gets no recycled
 * row, then always calls convert, so convert must set every view in the row. Item ids are just
 * positions.
 */
package com.sellavia.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器：每行用 layoutId 布局，由 convert 填入该行的数据。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	private final Context context;
	private final List<T> list;
	private final int layoutId;

	public CommonAdapter(Context context, List<T> list, int layoutId) {
		this.context = context;
		this.list = list;
		this.layoutId = layoutId;
	}

	public abstract void convert(View row, T item, int position);

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent lets the layout's own params apply; attachToRoot is false because the
			// list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		}
		convert(convertView, getItem(position), position);
		return convertView;
	}
}
