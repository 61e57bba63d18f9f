package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.Ads;

import java.util.HashMap;
import java.util.List;

/**
 * 广告位 -> 广告列表，以 JSON 存在应用的设置里（键 ADS_LINK）。
 * 广告位："1" 顶部链接，"3" 中间图片，"4" 底部网页，"5" 更多。
 */
public class AdsUtil {

	public static final String ADS_LINK = "ads_link";
	private final Context context;

	public AdsUtil(Context context) {
		this.context = context;
	}

	/** The stored map; empty when nothing is stored */
	public HashMap<String, List<Ads>> getAdsLink() {
		HashMap<String, List<Ads>> ads = new Gson().fromJson(YKanDataUtils.getKeyStrValue(context, ADS_LINK),
				new TypeToken<HashMap<String, List<Ads>>>() {}.getType());
		return ads == null ? new HashMap<String, List<Ads>>() : ads;
	}
}
