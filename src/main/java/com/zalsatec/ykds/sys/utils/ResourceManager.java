package com.zalsatec.ykds.sys.utils;

import android.content.Context;

/**
 * 按类型和名称在应用包中查找资源 id
 */
public class ResourceManager {

	public static final String layout = "layout";
	public static final String id = "id";
	public static final String drawable = "drawable";
	public static final String string = "string";
	public static final String style = "style";
	public static final String array = "array";

	/**
	 * Returns 0 when the package has no resource of that type and name.
	 */
	public static int getIdByName(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
