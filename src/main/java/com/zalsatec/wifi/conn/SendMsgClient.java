/*
 * Each sendMsg reads the port, then on a new thread connects, writes the event as one line of Gson
 * JSON and waits for a one-line reply. Any failure to connect, write or read, including a timeout,
 * counts as not received. The outcome goes through report, which calls the listener or, when none
 * is set, holds the outcome in result until setConnStatus delivers it. Both methods are
 * synchronized, so each outcome is handed over once.
 */
package com.zalsatec.wifi.conn;

import android.content.Context;

import com.google.gson.Gson;
import com.sellavia.live.R;
import com.sellavia.live.utils.YKanDataUtils;
import com.zalsatec.wifi.model.KeyEvent;
import com.zalsatec.ykds.sys.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 把按键事件发给局域网里的智能电视：连到电视的 IP 和端口，写一行 JSON，电视回一行 "ok" 即为收到。
 * 发送在后台线程进行；结果交给 IConnStatus，监听者晚于结果设置时，设置时再告知。
 * 端口取自设置 "wifi_tv_port"，没有时用字符串资源 wifi_tv_port。
 */
public class SendMsgClient {

	private static final String TAG = "SendMsgClient";
	private final Context context;
	private String ip;
	private IConnStatus connStatus;
	/**
	 * Boxed so that null means no outcome is waiting; a newer undelivered outcome overwrites an
	 * older one.
	 */
	private Boolean result;

	public SendMsgClient(Context context) {
		this.context = context;
	}

	public void setIP(String ip) {
		this.ip = ip;
	}

	public static int getPort(Context context) {
		String port = YKanDataUtils.getKeyStrValue(context, "wifi_tv_port");
		// parseInt throws NumberFormatException when the stored value or the resource is not a
		// number.
		return Integer.parseInt(port.length() > 0 ? port : context.getString(R.string.wifi_tv_port));
	}

	public void sendMsg(final KeyEvent keyEvent) {
		// Read on the calling thread before the worker thread starts.
		final int port = getPort(context);
		new Thread() {
			@Override
			public void run() {
				boolean ok = false;
				Socket socket = new Socket();
				try {
					// Allows 3 s to connect, then up to 5 s for the reply before a timeout ends
					// the read.
					socket.connect(new InetSocketAddress(ip, port), 3000);
					socket.setSoTimeout(5000);
					OutputStream out = socket.getOutputStream();
					out.write((new Gson().toJson(keyEvent) + "\n").getBytes("UTF-8"));
					out.flush();
					// readLine returns null when the TV closes without replying, and that also
					// counts as not received.
					ok = "ok".equals(new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8")).readLine());
				} catch (IOException e) {
					Logger.e(TAG, "send to " + ip + ":" + port + ": " + e);
				} finally {
					try {
						socket.close();
					} catch (IOException e) {
					}
				}
				// Runs on the worker thread, so a listener that is already set is called there and
				// not on the main thread.
				report(ok);
			}
		}.start();
	}

	private synchronized void report(boolean status) {
		if (connStatus == null) {
			result = status;
		} else {
			connStatus.onConnectChange(status);
		}
	}

	public synchronized void setConnStatus(IConnStatus connStatus) {
		this.connStatus = connStatus;
		if (result != null) {
			connStatus.onConnectChange(result);
			// Cleared so that the same outcome is not given to a later listener.
			result = null;
		}
	}
}
