/*
 * Lists the channels the user has removed, read once from DataUtils on creation; tapping one puts
 * it back into the stored line-up and takes it off this list.
 */
package com.sellavia.live.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sellavia.live.R;
import com.sellavia.live.utils.DataUtils;

/**
 * 已删除的频道；点一个即把它放回频道表
 */
public class AddChannelTabActivity extends ListActivity {

	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_channel_tab);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, DataUtils.getRemovedChannels(this));
		setListAdapter(adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		String channel = adapter.getItem(position);
		DataUtils.restoreChannel(this, channel);
		// Removing the item from the adapter updates the list at once, without reading storage
		// again.
		adapter.remove(channel);
	}
}
