/*
 * Fetches one page of TV content for a category and TV app from the cloud. It parses the JSON
 * reply into a list with Gson and wraps network failures in YkanException.
 */
package com.zalsatec.ykds.ctrl.wifi.smarttv;

import android.app.Activity;
import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zalsatec.ykds.ctrl.api.YkanCtrlImpl;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;

import java.io.IOException;
import java.util.List;

/**
 * 云端的电视内容：按分类分页取
 */
public class WifiSmartDataServiceImpl {

	private final Context context;

	public WifiSmartDataServiceImpl(Activity activity) {
		// Keeps the application context, not the activity, so this service does not keep the
		// screen alive after it closes.
		this.context = activity.getApplicationContext();
	}

	/** 分类 cid 的第 page 页（从 1 起，每页 pageSize 条）；过了最后一页为空 */
	public List<WifiDetailsContent> getWifiDetailsContents(int cid, int tvAppId, int page, int pageSize) throws YkanException {
		try {
			// The TypeToken subclass keeps the generic List<WifiDetailsContent> type that erasure
			// would otherwise lose.
			return JsonUtil.parseObjecta(YkanCtrlImpl.httpGet(context, "smarttv/contents?cid=" + cid + "&tvappid=" + tvAppId
					+ "&page=" + page + "&size=" + pageSize), new TypeToken<List<WifiDetailsContent>>() {}.getType());
		} catch (IOException e) {
			// The message names the category and page of the failed request, and the IOException
			// is kept as the cause.
			throw new YkanException("smart tv contents " + cid + " page " + page, e);
		}
	}
}
