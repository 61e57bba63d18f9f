/*
 * Shows one category's channels in a three-column grid, leaving out those DataUtils lists as
 * removed. refresh rebuilds the shown list from the argument channels and storage on each resume
 * and after each removal. In edit mode, tapping a channel stores it as removed and then refreshes.
 * Creating the view also calls pageLoaded, which closes EditActivity's loading dialog.
 */
package com.sellavia.live.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.sellavia.live.activity.EditActivity;
import com.sellavia.live.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个频道分类的页：该类频道中用户未删除的那些；编辑模式（type 1）下点一个频道即把它删除
 */
public class ChannelFragment extends Fragment {

	private static final String CHANNELS = "channels";
	private static final String TYPE = "type";
	private ArrayAdapter<String> adapter;

	/**
	 * The data goes in arguments rather than fields, so the channels and mode survive when the
	 * system recreates the fragment.
	 */
	public static ChannelFragment newInstance(ArrayList<String> channels, int type) {
		ChannelFragment page = new ChannelFragment();
		Bundle args = new Bundle();
		args.putStringArrayList(CHANNELS, channels);
		args.putInt(TYPE, type);
		page.setArguments(args);
		return page;
	}

	/** The first page that loads closes EditActivity's loading dialog. */
	public static void pageLoaded(Context context) {
		// Hosts other than EditActivity have no such dialog, so nothing is done for them.
		if (context instanceof EditActivity) {
			((EditActivity) context).mDialog.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = new GridView(getActivity());
		grid.setNumColumns(3);
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
		grid.setAdapter(adapter);
		if (getArguments().getInt(TYPE) == 1) {
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					DataUtils.removeChannel(getActivity(), adapter.getItem(position));
					refresh();
				}
			});
		}
		pageLoaded(getActivity());
		return grid;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Channels put back in AddChannelTabActivity show again on return. */
	private void refresh() {
		// A copy, so removeAll leaves the list in the arguments unchanged.
		List<String> shown = new ArrayList<String>(getArguments().getStringArrayList(CHANNELS));
		// removeAll drops every occurrence of each removed name.
		shown.removeAll(DataUtils.getRemovedChannels(getActivity()));
		adapter.clear();
		adapter.addAll(shown);
	}
}
