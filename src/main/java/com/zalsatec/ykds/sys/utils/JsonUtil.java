/*
 * Thin wrappers over one shared Gson instance. The Type argument lets generic types such as
 * List<T> survive erasure when parsing and writing.
 */
package com.zalsatec.ykds.sys.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON 与对象互转
 */
public class JsonUtil {

	private static final Gson gson = new Gson();

	public static <T> T parseObjecta(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String parseToObjecta(Object obj, Type type) {
		return gson.toJson(obj, type);
	}
}
