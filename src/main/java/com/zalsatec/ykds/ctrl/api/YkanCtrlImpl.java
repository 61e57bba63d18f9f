/*
 * Fetches remote-control data from the cloud code library over HTTP. Each interface method builds
 * a query path with every parameter URL-encoded as UTF-8, then passes it to request. request
 * prefixes the base URL, which is looked up again on every call, sends an optional body, accepts
 * only status 200, unzips a gzip answer and returns the body as text. Remote lists are parsed with
 * a Gson instance that reads any field declared Serializable as an RcCommand, and model params are
 * parsed through JsonUtil.
 */
package com.zalsatec.ykds.ctrl.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.reflect.TypeToken;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.ykds.ctrl.model.ModelParams;
import com.zalsatec.ykds.ctrl.model.RemoteControl;
import com.zalsatec.ykds.ctrl.model.airv2.RcCommand;
import com.zalsatec.ykds.sys.exception.YkanException;
import com.zalsatec.ykds.sys.utils.JsonUtil;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 云端码库的 HTTP 客户端。地址取自设置 "cloud_base_url"，没有时用字符串资源 cloud_base_url。
 */
public class YkanCtrlImpl implements IYkanCtrl {

	private static final String TAG = "YkanCtrlImpl";
	/**
	 * The application context is held so that a long-lived client does not keep an activity in
	 * memory.
	 */
	private final Context context;
	/** A remote's "keys" (a version-2 air conditioner's) is its command. */
	private static final Gson REMOTES = new GsonBuilder().registerTypeAdapter(Serializable.class,
			(JsonDeserializer<Serializable>) (json, type, ctx) -> ctx.deserialize(json, RcCommand.class)).create();

	public YkanCtrlImpl(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public List<RemoteControl> getRemoteControls(String cids, int zip) throws YkanException {
		try {
			// The whole cids string is encoded, so its commas go out as %2C; zip is appended as a
			// plain number.
			return REMOTES.fromJson(httpGet(context, "irs?cids=" + URLEncoder.encode(cids, "UTF-8") + "&zip=" + zip),
					new TypeToken<List<RemoteControl>>() {}.getType());
		} catch (IOException e) {
			throw new YkanException("irs " + cids, e);
		}
	}

	@Override
	public HashMap<String, List<ModelParams>> getModelParams(String appId, String enterid) {
		try {
			// String.valueOf turns a null enterid into the text "null" before encoding, while
			// appId is passed straight to URLEncoder.
			return JsonUtil.parseObjecta(httpGet(context, "model_params?appid=" + URLEncoder.encode(appId, "UTF-8")
					+ "&enterid=" + URLEncoder.encode(String.valueOf(enterid), "UTF-8")),
					new TypeToken<HashMap<String, List<ModelParams>>>() {}.getType());
		} catch (IOException e) {
			Logger.e(TAG, "model params: " + e);
			// Any IOException, including the non-200 one thrown by request, gives an empty map
			// instead of an exception.
			return new HashMap<String, List<ModelParams>>();
		}
	}

	public static String getBaseUrl(Context context) {
		String url = YKanDataUtils.getKeyStrValue(context, "cloud_base_url");
		// An empty stored setting falls back to the string resource; a null from the setting would
		// throw on length().
		return url.length() > 0 ? url : context.getString(R.string.cloud_base_url);
	}

	/** GET a path under the cloud's base URL; the body as text. */
	public static String httpGet(Context context, String path) throws IOException {
		return request(context, path, null);
	}

	/** POST a text body (UTF-8) to a path under the cloud's base URL; the answer as text. */
	public static String httpPost(Context context, String path, String body) throws IOException {
		return request(context, path, body);
	}

	private static String request(Context context, String path, String body) throws IOException {
		// The base URL and path are simply joined, so the base URL is expected to end with a
		// separator such as "/" for paths like "irs?..." to land under it.
		HttpURLConnection conn = (HttpURLConnection) new URL(getBaseUrl(context) + path).openConnection();
		// 5 seconds are allowed to connect and 10 seconds for each read.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		try {
			// Writing a body makes HttpURLConnection send a POST; with no body the request stays a
			// GET.
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream sent = conn.getOutputStream();
				sent.write(body.getBytes("UTF-8"));
				sent.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			InputStream in = conn.getInputStream();
			// Only an exact "gzip" Content-Encoding is unzipped; any other encoding is read as it
			// arrives.
			if ("gzip".equals(conn.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop ends when read returns -1 at end of stream; it never returns 0 here because
			// the buffer is not empty.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return out.toString("UTF-8");
		} finally {
			// The connection is released both on success and when the status check throws.
			conn.disconnect();
		}
	}
}
