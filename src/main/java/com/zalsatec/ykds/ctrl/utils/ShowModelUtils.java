/*
 * Helpers for a brand's model parameters: look up a brand's list in a map keyed by enterid, filter
 * that list to its standard models, and save a list as JSON in private preferences under the
 * enterid.
 */
package com.zalsatec.ykds.ctrl.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 品牌（enterid）的型号参数，按 enterid 保存
 */
public class ShowModelUtils {

	private static final String FILE_NAME = "model_params";

	public static String getenterid(RemoteControl rc) {
		return rc.getBrandId();
	}

	/** The brand's params from the cloud's answer; null when it has none. */
	public static List<ModelParams> getModelParams(String enterid, HashMap<String, List<ModelParams>> map) {
		return map.get(enterid);
	}

	/** The standard models among the params. */
	public static List<ModelParams> getStandardModel(Context context, List<ModelParams> params) {
		// Always returns a list, kept in input order, and empty when params is null or holds no
		// standard model.
		List<ModelParams> standard = new ArrayList<ModelParams>();
		if (params != null) {
			for (ModelParams p : params) {
				if (p.isStandard()) {
					standard.add(p);
				}
			}
		}
		return standard;
	}

	public static void setModelParams(Context context, String enterid, List<ModelParams> params) {
		// commit writes synchronously, and a later save for the same enterid replaces the earlier
		// one.
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(enterid, new Gson().toJson(params)).commit();
	}
}
