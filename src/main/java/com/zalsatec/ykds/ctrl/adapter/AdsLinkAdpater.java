/*
 * List adapter that binds each Ads item to a row showing its title and a picture loaded from its
 * URL. Rows are reused through a holder kept in the view tag. Pictures go through the shared
 * ImageLoader instance, which is told to cancel and clear the view when an item has no URL. Item
 * ids are simply list positions.
 */
package com.zalsatec.ykds.ctrl.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sellavia.live.R;
import com.zalsatec.ykds.ctrl.model.Ads;
import com.zalsatec.ykds.sys.utils.Logger;
import com.zalsatec.ykds.sys.utils.Utility;

import java.util.List;

public class AdsLinkAdpater extends BaseAdapter {
    private String TAG = AdsLinkAdpater.class.getSimpleName();

    private Context ctx;
    private LayoutInflater mInflater;

    private List<Ads> adss;

    /**
     * The list is kept by reference, so changes made to it appear after notifyDataSetChanged.
     */
    public AdsLinkAdpater(Context context, List<Ads> adss) {
        ctx = context;
        mInflater = LayoutInflater.from(context);
        this.adss = adss;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Ads mAds = adss.get(position);
        HodlerView mHodlerView;
        // A new row is inflated and its two child views are looked up once; reused rows take them
        // from the tag instead of calling findViewById again.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            // 获取view
            convertView = mInflater.inflate(R.layout.yk_ctrl_ads_item, null);
            // 初始化view
            initWidget(convertView, mHodlerView);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        mHodlerView.name.setText(mAds.getTitle());
        Logger.e(TAG, "url:"+mAds.getAd_pic());
        setImage(mHodlerView.ivIcon, mAds.getAd_pic());
        return convertView;
    }

    private void initWidget(View convertView, HodlerView mHodlerView) {
        mHodlerView.name = (TextView) convertView.findViewById(R.id.ads_name);
        mHodlerView.ivIcon = (ImageView) convertView.findViewById(R.id.ads_icon);
    }

    class HodlerView {
        ImageView ivIcon;
        TextView name;
    }

    public void setImage(ImageView iv, String url) {
        // The minimum size is two thirds of the placeholder drawable's intrinsic size, so a 300 by
        // 150 drawable gives 200 by 100, with integer division dropping any remainder.
        Drawable localdb = ctx.getResources().getDrawable(R.drawable.bg_ads_item);
        int w = localdb.getIntrinsicWidth();
        int h = localdb.getIntrinsicHeight();
        iv.setMinimumWidth(w * 2 / 3);
        iv.setMinimumHeight(h * 2 / 3);
        // No load is requested for an empty URL; the row's earlier picture is cleared.
        if (!Utility.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, iv);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(iv);
            iv.setImageDrawable(null);
        }
}

	@Override
	public int getCount() {
	return adss.size();
}

	@Override
	public Object getItem(int position) {
	return adss.get(position);
}

	@Override
	public long getItemId(int position) {
	return position;
}
}
