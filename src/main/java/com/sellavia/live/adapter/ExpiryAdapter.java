/*
 * Array adapter for TvOption rows that inflates the frament_expiry layout. It keeps each row's
 * image view and three text views in a holder reused across recycled views.
 */
package com.sellavia.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellavia.live.R;
import com.sellavia.live.entities.TvOption;
import com.sellavia.live.utils.impl.RequestImageBitmap;
import com.sellavia.live.utils.impl.SdcWithReadWrite;

import java.util.List;

public class ExpiryAdapter  extends ArrayAdapter<TvOption>{

	private LayoutInflater mInflater;
	private Context mContext;
	private RequestImageBitmap mRequestImageBitmap;
	public ExpiryAdapter(Context context, List<TvOption> options) {
		super(context, R.layout.frament_expiry,options);
		mInflater=LayoutInflater.from(context);
		mContext=context;
		// The image loader is set for face images, and its default-bitmap callback returns null.
		mRequestImageBitmap=new RequestImageBitmap(SdcWithReadWrite.EnumImageType.Face, new RequestImageBitmap.ImageViweDefaultBitmap() {
			
			@Override
			public Bitmap getDefaultBitmap() {
				return null;
			}
		});
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TvOption tvOption = getItem(position);
		HodlerView hodlerView;
		// A new row is inflated and its views cached only when there is no view to recycle;
		// otherwise the cached holder is read back from the tag.
		if(convertView==null){
			hodlerView=new HodlerView();
			convertView=mInflater.inflate(R.layout.frament_expiry, null);
			hodlerView.mImageView=(ImageView) convertView.findViewById(R.id.expiry_imageView);
			hodlerView.mTextViewTitle=(TextView) convertView.findViewById(R.id.expiry_title);
			hodlerView.mTextViewRestrain=(TextView) convertView.findViewById(R.id.expiry_restrain);
			hodlerView.mTextViewBalance=(TextView) convertView.findViewById(R.id.expiry_balance);
			convertView.setTag(hodlerView);
		}else{
			hodlerView=(HodlerView) convertView.getTag();
		}
		
		return convertView;
	}
	
	/**
	 * Caches the row's image, title, restrain and balance views.
	 */
	private class HodlerView{
		ImageView mImageView ;
		TextView  mTextViewTitle;
		TextView  mTextViewRestrain;
		TextView  mTextViewBalance;
		
	}
}
