/*
 * Turns loaded content items into grid rows, each showing a title and a thumbnail. ArrayAdapter
 * keeps the same list given to the constructor. So items added through the base class, as the
 * fragment does for each page, also appear in getWifiDetailsContents and getMaxPosition.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavia.live.R;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class WifiContentsAdapter extends ArrayAdapter<WifiDetailsContent> {

	private String TAG = WifiContentsAdapter.class.getName();
	private LayoutInflater inflater;
	private List<WifiDetailsContent> wifiDetailsContents;
	private Context context;
	
	public WifiContentsAdapter(Context mContext,
			List<WifiDetailsContent> wifiDetailsContents) {
		super(mContext, R.layout.yk_ctrl_adapter_wifi_content, wifiDetailsContents);
		this.context = mContext;
		inflater = LayoutInflater.from(context);
		this.wifiDetailsContents = wifiDetailsContents;
		Logger.e(TAG,"wifiDetailsContents:"+wifiDetailsContents);
	}
	
	public List<WifiDetailsContent> getWifiDetailsContents(){
		return this.wifiDetailsContents;
	}
	
	/**
     * 返回加载到适配器中的最后一个元素的位置
     */
    public int getMaxPosition() {
        return wifiDetailsContents.size() - 1;
    }

	/**
	 * Holds a row's views and is stored in the row's tag.
	 */
	class HodlerView{
		TextView title;
		ImageView ivSrc;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row reuses the views saved in its tag, and every call restarts the thumbnail
		// load for that row's ImageView.
		HodlerView hodler = new HodlerView();
		WifiDetailsContent mWifiDetailsContent = wifiDetailsContents.get(position);
		if(convertView == null){
			convertView = inflater.inflate(R.layout.yk_ctrl_adapter_wifi_content, null);
			hodler.title = (TextView)convertView.findViewById(R.id.title);
			hodler.ivSrc = (ImageView)convertView.findViewById(R.id.iv_src);
			convertView.setTag(hodler);
		}else{
			hodler = (HodlerView)convertView.getTag();
		}
		download(mWifiDetailsContent,hodler.ivSrc);
		hodler.title.setText(mWifiDetailsContent.getTitle());
		return convertView;
	}
	
	
	/**
	 * Loads an image only when the content, its thumbnail and the URL are all non-empty. The
	 * ImageView shows the layout's default picture first, so a recycled row shows no earlier
	 * item's picture.
	 */
	private void download(WifiDetailsContent mWifiDetailsContent,ImageView iv) {
		ImageLoader.getInstance().cancelDisplayTask(iv);
		iv.setImageResource(R.drawable.yk_ctrl_wifi_content_default);
		if(!Utility.isEmpty(mWifiDetailsContent)){
			WifiThumbImg mWifiThumbImg = mWifiDetailsContent.getThumbImg();
			if(!Utility.isEmpty(mWifiThumbImg)){
				String url = mWifiThumbImg.getThumb_url();
				if(!Utility.isEmpty(url)){
					ImageLoader.getInstance().displayImage(url, iv);
				}
			}
		}
	}
	
	public void updateData(List<WifiDetailsContent> wifiDetailsContents) {
		// The argument may be the adapter's own list, which clear would empty before addAll runs.
		// Copying it first lets updateData(getWifiDetailsContents()) keep its items.
		List<WifiDetailsContent> data = new ArrayList<WifiDetailsContent>(wifiDetailsContents);
		// clear and addAll change the list the adapter counts, which is this.wifiDetailsContents
		clear();
		addAll(data);
	}
	
}
